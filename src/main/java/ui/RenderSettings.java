/*
 * Holds one global draw scale in a mutable static field that starts at 1.
 */
package ui;

/**
 * Draw scale GlSurfaceRenderer sets at the start of each frame.
 */
public final class RenderSettings {
	public static int scale = 1;

	private RenderSettings() {
	}
}
