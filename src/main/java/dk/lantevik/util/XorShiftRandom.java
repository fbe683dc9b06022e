/*
 * Replaces Random's generator with a 64-bit xorshift step. Every nextInt, nextFloat and similar
 * call inherited from Random draws its bits through next, so all of them follow the seeded
 * sequence.
 */
package dk.lantevik.util;

import java.util.Random;

/**
 * Xorshift generator. The same seed always gives the same sequence; instance is the generator
 * shared by the game.
 */
public final class XorShiftRandom extends Random {
	private static final long serialVersionUID = 1L;

	public static final XorShiftRandom instance = new XorShiftRandom(System.nanoTime());

	private long state;

	public XorShiftRandom(final long seed) {
		// Spreads small seeds over all bits, so the first numbers are not all near zero.
		state = seed * 0x9E3779B97F4A7C15L;
	}

	@Override
	protected final int next(final int bits) {
		state ^= state << 13;
		state ^= state >>> 7;
		state ^= state << 17;
		// Returns the top bits of the new state: bits 32 takes the high 32 bits, and bits 1 takes
		// only the sign bit.
		return (int) (state >>> (64 - bits));
	}
}
