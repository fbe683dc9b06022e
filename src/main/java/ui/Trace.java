/*
 * Static int fields, one per step of a frame; the private constructor keeps the class from being
 * instantiated.
 */
package ui;

/**
 * Markers of GlSurfaceRenderer's frame steps for a profiler; read only, nothing is recorded.
 */
public final class Trace {
	public static int start;
	public static int clear;
	public static int reload;
	public static int update;
	public static int viewport;
	public static int queueSize;
	public static int itemStart;
	public static int itemEnd;
	public static int draw;
	public static int end;

	private Trace() {
	}
}
