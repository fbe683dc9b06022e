/*
 * Turns the clock's last frame delta into HUD strings.
 */
package ui;

/**
 * Frame rate and frame time of the last update of the clock, as HUD text.
 */
public final class FrameStats {
	private FrameStats() {
	}

	public static String fpsText() {
		final float ms = ActivityHolder.clock.frameDelta;
		// Example: a 16.7 ms frame gives 60; a delta of zero or below gives "-".
		return ms > 0 ? String.valueOf(Math.round(1000f / ms)) : "-";
	}

	public static String frameTimeText() {
		return String.valueOf(Math.round(ActivityHolder.clock.frameDelta));
	}
}
