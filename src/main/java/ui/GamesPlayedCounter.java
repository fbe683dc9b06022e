/*
 * Immutable int counter whose instances combine by summing through merger; merging DEFAULT with
 * GAME_OVER twice gives 2.
 */
package ui;

import java.util.function.BinaryOperator;

/**
 * An int count kept in the preferences; counters merge by adding up.
 */
public final class GamesPlayedCounter {
	public static final GamesPlayedCounter DEFAULT = new GamesPlayedCounter(0);
	/** One more game over. */
	public static final GamesPlayedCounter GAME_OVER = new GamesPlayedCounter(1);
	public static final BinaryOperator<GamesPlayedCounter> merger = (a, b) -> new GamesPlayedCounter(a.value + b.value);

	private final int value;

	public GamesPlayedCounter(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
