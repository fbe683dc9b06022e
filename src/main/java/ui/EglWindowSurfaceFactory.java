/*
 * Strategy interface EglHelper uses to make the surface in createSurface and free it in
 * destroySurface; a failed creation makes createSurface return false.
 */
package ui;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys the EGL window surface the GL thread draws on.
 */
public interface EglWindowSurfaceFactory {
	/**
	 * @return null or EGL_NO_SURFACE when the surface cannot be created
	 */
	EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

	void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
