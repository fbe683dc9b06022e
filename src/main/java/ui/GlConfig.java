/*
 * Reads the red, green and blue bit sizes of an EGL config once, at construction, and formats them
 * as a short tag.
 */
package ui;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Colour sizes of the EGLConfig the GL thread chose, as handed to the renderer.
 */
public final class GlConfig {
	public final int redSize;
	public final int greenSize;
	public final int blueSize;

	GlConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
		redSize = size(egl, display, config, EGL10.EGL_RED_SIZE);
		greenSize = size(egl, display, config, EGL10.EGL_GREEN_SIZE);
		blueSize = size(egl, display, config, EGL10.EGL_BLUE_SIZE);
	}

	private static int size(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
		final int[] value = new int[1];
		// A failed attribute query gives 0 for that channel. toString joins the sizes without
		// separators, so 5, 6 and 5 read as RGB565.
		return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
	}

	@Override
	public String toString() {
		return "RGB" + redSize + greenSize + blueSize;
	}
}
