/*
 * Pooled render item that draws a mesh in a single solid colour with texturing switched off. reset
 * returns it to opaque white, unfilled and unblended so a reused instance starts from defaults.
 */
package ui;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pooled draw of an untextured mesh (e.g. a FrameSprite) in one colour.
 */
public final class ShapeBatch extends PoolableEntity implements Renderable {
	private GlResource mesh;
	private int color;
	private boolean filled;
	private boolean blended;

	public ShapeBatch() {
		reset();
	}

	@Override
	public final void reset() {
		mesh = null;
		color = 0xFFFFFFFF;
		filled = false;
		blended = false;
	}

	public final void setMesh(GlResource mesh) {
		this.mesh = mesh;
	}

	public final void setFilled() {
		filled = true;
	}

	public final void setBlended() {
		blended = true;
	}

	public final void setColor(int argb) {
		color = argb;
	}

	/** Unfilled shapes draw nothing; unblended ones draw opaque. */
	@Override
	public final void draw(float x, float y, float scale, float pixelsX, float pixelsY) {
		if (!filled) {
			return;
		}
		final GL10 gl = GlState.gl;
		// When blended, the colour channels are premultiplied by alpha: 0x80FF0000 gives a =
		// 128/255 ≈ 0.502 and red ≈ 0.502. Unblended draws ignore the alpha byte.
		final float a = blended ? (color >>> 24) / 255f : 1f;
		gl.glPushMatrix();
		gl.glTranslatef(x * scale, y * scale, 0f);
		gl.glScalef(scale, scale, 1f);
		// Texturing is off only around the mesh draw and is enabled again afterwards. The push/pop
		// pair keeps the translate and scale from reaching later draws. A filled batch needs a
		// mesh set before it draws.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(a * ((color >> 16) & 0xFF) / 255f, a * ((color >> 8) & 0xFF) / 255f, a * (color & 0xFF) / 255f, a);
		mesh.draw(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glPopMatrix();
	}
}
