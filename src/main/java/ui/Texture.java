/*
 * Records what a texture library keeps about one texture slot: where its bitmap comes from, the GL
 * names and level sizes, and the size and texture-coordinate scale of the image. TextureStore
 * hands out slots by resourceId, and reset returns a slot to the free state it starts in.
 */
package ui;

import dk.lantevik.opengl.TextureLibrary;

/**
 * A texture of a TextureLibrary: its bitmap source, GL names per level and size in design units.
 */
public final class Texture {
	/** -1 marks a free slot. */
	public int resourceId = -1;
	public int[] glIds;
	public int[] levelWidths;
	public int[] levelHeights;
	public int[] levelOffsets;
	public int levelCount;
	public boolean uploaded;
	public BitmapProvider decoder;
	public boolean tileS;
	public boolean tileT;
	public TextureLibrary.RenderType renderType;
	public String name;
	/** Size in design units; -1 until the bitmap was first decoded. */
	public float width = -1f;
	public float height = -1f;
	/** Pixels per design unit of the decoded bitmap. */
	public float scale = 1f;
	public boolean scaled;
	/** Part of the power-of-two padded bitmap that the image covers. */
	public float uScale = 1f;
	public float vScale = 1f;
	/** Unit quad with this texture's coordinates. */
	public QuadMesh sprite;

	/** Frees the slot. */
	public final void reset() {
		// Every field goes back to its initial value, so a reused slot carries nothing over from
		// the texture it held before.
		resourceId = -1;
		glIds = null;
		levelWidths = null;
		levelHeights = null;
		levelOffsets = null;
		levelCount = 0;
		uploaded = false;
		decoder = null;
		tileS = false;
		tileT = false;
		renderType = null;
		name = null;
		width = -1f;
		height = -1f;
		scale = 1f;
		scaled = false;
		uScale = 1f;
		vScale = 1f;
		sprite = null;
	}

	/** True once the size is known, even if an upload failed for lack of memory. */
	public final boolean isLoaded() {
		// A free slot is never loaded, and a taken slot counts only once width has been set from a
		// decode.
		return resourceId != -1 && width >= 0;
	}

	@Override
	public final String toString() {
		return "Texture [" + name + ", id=" + resourceId + ", " + width + "x" + height + ", uploaded=" + uploaded + "]";
	}
}
