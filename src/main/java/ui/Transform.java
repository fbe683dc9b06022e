/*
 * All four steps default to empty bodies, so calling a step that an implementer did not override
 * leaves output untouched.
 */
package ui;

/**
 * A round of the bitsliced circuit classes, working on their shared state; each overrides the one
 * step it does.
 */
interface Transform {
	default void process(byte[] input, byte[] output) {
	}

	default void processBlock(byte[] input, byte[] output) {
	}

	default void apply(byte[] input, byte[] output) {
	}

	default void permute(byte[] input, byte[] output) {
	}
}
