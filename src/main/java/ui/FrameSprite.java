/*
 * A GlResource whose draw shows only its newest frameCount elements, which is three unless
 * setFrameCount changes it.
 */
package ui;

import javax.microedition.khronos.opengles.GL10;

public final class FrameSprite extends GlResource {

	private int frameCount = 3;

	public FrameSprite(final boolean textured, final int capacity, final int elementSize, final boolean mipmapThis, final boolean antiAlias,
			final GlRenderableList source, final boolean retainData, final boolean reflect, final boolean forceMipMap, final boolean upscale) {
		super(textured, capacity, elementSize, mipmapThis, antiAlias, source, retainData, reflect, forceMipMap, upscale);
	}

	@Override
	protected final void draw(final GL10 gl, final boolean disableCache) {
		// draw only the last frameCount elements
		final int start = count - frameCount;
		beginDraw(gl, disableCache);
		drawRange(gl, start, frameCount);
		endDraw();
	}

	public final void setFrameCount(final int frameCount) {
		this.frameCount = frameCount;
	}

}
