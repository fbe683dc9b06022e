package ui;

/**
 * A round of the bitsliced circuit classes, working on their shared state.
 */
interface Transform {
	void process(byte[] input, byte[] output);
}
