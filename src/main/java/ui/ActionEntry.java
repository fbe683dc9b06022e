/*
 * A mutable record of one draw's target, position, layer and camera, with hasCamera as a separate
 * flag next to the camera reference.
 */
package ui;

/**
 * One queued draw: an item, where and on which layer.
 */
public final class ActionEntry {
	public float x;
	public float y;
	public int layer;
	public boolean hasCamera;
	public Camera camera;
	public Renderable target;
}
