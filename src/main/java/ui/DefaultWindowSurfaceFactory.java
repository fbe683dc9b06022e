/*
 * Creates and destroys the window surface on the given native window, with no extra surface
 * attributes.
 */
package ui;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The window-surface factory a GLSurfaceView uses unless another is set.
 */
public final class DefaultWindowSurfaceFactory implements EglWindowSurfaceFactory {
	/**
	 * The argument is unused.
	 */
	public DefaultWindowSurfaceFactory(Object unused) {
	}

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
		// The window can be refused while the surface is being torn down; the GL thread then
		// waits for a new surface.
		try {
			return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
		} catch (IllegalArgumentException e) {
			// Returning null makes EglHelper.createSurface report false instead of the exception
			// propagating to the caller.
			Log.e("DefaultWindowSurfaceFactory", "eglCreateWindowSurface", e);
			return null;
		}
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		// The result of eglDestroySurface is not checked.
		egl.eglDestroySurface(display, surface);
	}
}
