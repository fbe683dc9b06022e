/*
 * Holds the settings of one sprite draw, and draw turns them into a GL matrix: move to the
 * position plus the offset, rotate, scale to the texture's size, then shift by the pivot so that
 * point lands on the position. Instances come from a pool, so reset restores every default, and
 * the constructor runs it too. A texture that is not yet uploaded draws nothing, and no texture at
 * all draws a shared unit quad in the plain colour.
 */
package ui;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pooled sprite draw: a texture (or a plain colour rectangle without one) with scale, rotation,
 * pivot, colour and flips. Sizes are the texture's design units times the scale.
 */
public final class Batch extends PoolableEntity implements Renderable {
	/**
	 * Shared by all instances; it is created on the first untextured draw and then kept.
	 */
	private static QuadMesh plainQuad;

	private Texture texture;
	private float pivotX;
	private float pivotY;
	private float offsetX;
	private float offsetY;
	private float scaleX;
	private float scaleY;
	/** Degrees counter-clockwise. */
	private float rotation;
	private int color;
	private float alpha;
	private boolean flipX;
	private boolean flipY;
	private boolean visible;
	/** Which of the texture's images to draw; -1 picks the level that fits the drawn size. */
	private int frame;

	public Batch() {
		reset();
	}

	@Override
	public final void reset() {
		texture = null;
		pivotX = 0f;
		pivotY = 0f;
		offsetX = 0f;
		offsetY = 0f;
		scaleX = 1f;
		scaleY = 1f;
		rotation = 0f;
		color = 0xFFFFFFFF;
		alpha = 1f;
		flipX = false;
		flipY = false;
		visible = true;
		frame = -1;
	}

	public final void setTexture(Texture texture) {
		this.texture = texture;
	}

	public final void setCentered(boolean centered) {
		setCentered(centered, centered);
	}

	public final void setCentered(boolean centeredX, boolean centeredY) {
		pivotX = centeredX ? 0.5f : 0f;
		pivotY = centeredY ? 0.5f : 0f;
	}

	/** The point of the sprite, in fractions of its size, that lands on the drawn position. */
	public final void setPivot(float x, float y) {
		pivotX = x;
		pivotY = y;
	}

	/** Shift in design units, before the camera zoom. */
	public final void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public final void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public final void setScale(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	public final void setRotation(float degrees) {
		rotation = degrees;
	}

	/** ARGB; its alpha multiplies setAlpha's. */
	public final void setColor(int argb) {
		color = argb;
	}

	public final void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public final void setFlip(boolean x, boolean y) {
		flipX = x;
		flipY = y;
	}

	public final void setFrame(int frame) {
		this.frame = frame;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public final void draw(float x, float y, float scale, float pixelsX, float pixelsY) {
		// Combines setAlpha with the colour's top byte: alpha 0.5 with colour 0x80FFFFFF gives
		// about 0.25. Zero or less skips the whole draw.
		final float a = alpha * (color >>> 24) / 255f;
		if (!visible || a <= 0f) {
			return;
		}
		final GL10 gl = GlState.gl;
		// Without a texture the sprite measures 1 by 1 unit before scaling.
		final float w = texture != null ? texture.width : 1f;
		final float h = texture != null ? texture.height : 1f;
		// GL applies these transforms to vertices in reverse order, so the quad is shifted by the
		// pivot first, then scaled, rotated and finally moved into place.
		gl.glPushMatrix();
		gl.glTranslatef((x + offsetX) * scale, (y + offsetY) * scale, 0f);
		if (rotation != 0f) {
			gl.glRotatef(rotation, 0f, 0f, 1f);
		}
		// A texture 32 units wide with scaleX 2 and scale 1.5 comes out 96 wide. A negative factor
		// mirrors the quad around the pivot, because the pivot shift is applied before this scale.
		gl.glScalef(w * scaleX * scale * (flipX ? -1f : 1f), h * scaleY * scale * (flipY ? -1f : 1f), 1f);
		gl.glTranslatef(-pivotX, -pivotY, 0f);
		// Premultiplied alpha, to match the renderer's blend function.
		gl.glColor4f(a * ((color >> 16) & 0xFF) / 255f, a * ((color >> 8) & 0xFF) / 255f, a * (color & 0xFF) / 255f, a);
		// A texture that exists but is not uploaded draws nothing, although the matrix is still
		// pushed and popped.
		if (texture != null && texture.uploaded) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			// A frame of -1 picks a mip level from the drawn width in pixels, which is the design
			// width times scaleX, scale and pixelsX.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.glIds[frame >= 0 ? frame : level(w * scaleX * scale * pixelsX)]);
			texture.sprite.draw(gl);
		} else if (texture == null) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			if (plainQuad == null) {
				plainQuad = new QuadMesh(1, 1, false, false, false, null, false, false, false);
			}
			plainQuad.draw(gl);
			// Texturing is switched back on, so later draws find it enabled as before.
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}
		gl.glPopMatrix();
	}

	/** The smallest of the texture's own mip levels still as wide as the drawn pixels. */
	private int level(float drawnPixels) {
		int level = 0;
		// With level widths 256, 128 and 64 and 100 drawn pixels, 128 ≥ 100 moves to level 1, and
		// then 64 < 100 stops, so level 1 is used. abs lets negatively scaled sprites pick levels
		// too.
		while (level + 1 < texture.glIds.length && texture.levelWidths[level + 1] >= Math.abs(drawnPixels)) {
			level++;
		}
		return level;
	}
}
