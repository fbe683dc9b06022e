/*
 * Keeps the GL of the running GL callback in a static field for code that has no GL parameter;
 * bind sets it and release clears it. Also sets the draw-texture crop rectangle of the bound
 * texture.
 */
package ui;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * The GL bound for the GL callback that runs now; null outside of one.
 */
public final class GlState {
	public static GL10 gl;
	private static final int[] crop = new int[4];

	private GlState() {
	}

	public static void bind(GL10 current) {
		gl = current;
	}

	public static void release() {
		gl = null;
	}

	public static GL10 current() {
		return gl;
	}

	/**
	 * Sets the crop rectangle of the bound texture to the level's image, for draw_texture
	 * (settings.drawTextureSupported) devices. The bitmap was flipped before upload, so the rectangle runs up.
	 */
	public static void setTextureLevel(GL10 gl, Texture texture, int width, int height, int level, boolean bound) {
		// Does nothing unless draw_texture is supported and the GL is a GL11. Only the width and
		// height entries of crop are written, so its origin stays at 0,0 on every call.
		if (ActivityHolder.settings.drawTextureSupported && gl instanceof GL11) {
			crop[2] = width;
			crop[3] = height;
			((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
		}
	}
}
