/*
 * Immutable pair of a screen height in pixels and a resource id.
 */
package ui;

/**
 * A raw image made for screens of the given height in pixels.
 */
public final class ResourceVariant {
	public final int size;
	public final int resourceId;

	public ResourceVariant(int size, int resourceId) {
		this.size = size;
		this.resourceId = resourceId;
	}
}
