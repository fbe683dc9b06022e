/*
 * Creates the GL thread's context with the view's client version and destroys it, failing loudly
 * when destruction fails.
 */
package ui;

import android.util.Log;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * The context factory a GLSurfaceView uses unless another is set; asks for the view's client
 * version when one is set.
 */
public final class DefaultContextFactory implements EglContextFactory {
	/**
	 * The EGL attribute key for the context client version.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private final GLSurfaceView view;

	/**
	 * The second argument is unused.
	 */
	public DefaultContextFactory(GLSurfaceView view, Object unused) {
		this.view = view;
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
		final int version = GLSurfaceView.getEglContextClientVersion(view);
		final int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, version, EGL10.EGL_NONE };
		// A version of 0 passes no attribute list, which leaves EGL's default client version; the
		// new context shares objects with no other context.
		return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, version != 0 ? attribs : null);
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		if (!egl.eglDestroyContext(display, context)) {
			Log.e("DefaultContextFactory", "display:" + display + " context: " + context);
			// Logs the display and context first, then throws with the EGL error code.
			throw new RuntimeException("eglDestroyContext failed: " + egl.eglGetError());
		}
	}
}
