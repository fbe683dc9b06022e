/*
 * Static hooks that are called around the game update and do nothing, so each call costs only the
 * call itself.
 */
package ui;

/**
 * Profiling hooks around the game update; nothing reads a profile, so they record nothing.
 */
public final class Profiler {
	private Profiler() {
	}

	public static void begin() {
	}

	public static void end() {
	}

	/**
	 * Called when a new game callback is installed.
	 */
	public static void reset() {
	}
}
