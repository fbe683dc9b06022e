/*
 * Owns one GL thread's EGL objects: start initializes the display and makes the context,
 * createSurface binds a window surface to it, swap presents frames, and destroySurface and finish
 * tear them down. All creation goes through the chooser and factories of the view, which is held
 * weakly; once it is collected no context or surface is made and factory teardown is skipped.
 * start must run first, as the other calls use its display and context.
 */
package ui;

import android.opengl.GLDebugHelper;

import dk.lantevik.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * The GL thread's EGL display, context and window surface, made with the view's chooser and
 * factories.
 */
final class EglHelper {
	private static final int DEBUG_CHECK_GL_ERROR = 1;
	private static final int DEBUG_LOG_GL_CALLS = 2;
	private final WeakReference<GLSurfaceView> viewRef;
	private EGL10 egl;
	private EGLDisplay display;
	private EGLSurface surface;
	private EGLConfig config;
	private EGLContext context;

	EglHelper(WeakReference<GLSurfaceView> viewRef) {
		this.viewRef = viewRef;
	}

	/**
	 * Initializes EGL and creates the context for the view's chosen config.
	 */
	void start() {
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (display == EGL10.EGL_NO_DISPLAY) {
			throw new RuntimeException("eglGetDisplay failed");
		}
		// The array receives the EGL major and minor version, which are not kept.
		if (!egl.eglInitialize(display, new int[2])) {
			throw new RuntimeException("eglInitialize failed");
		}
		final GLSurfaceView view = viewRef.get();
		if (view == null) {
			config = null;
			context = null;
		} else {
			config = GLSurfaceView.getConfigChooser(view).chooseConfig(egl, display);
			context = GLSurfaceView.getEglContextFactory(view).createContext(egl, display, config);
		}
		// A missing view also ends here, so start never returns without a context.
		if (context == null || context == EGL10.EGL_NO_CONTEXT) {
			context = null;
			throw new RuntimeException("createContext failed: " + egl.eglGetError());
		}
		// Starts with no surface; createSurface makes one.
		surface = null;
	}

	/**
	 * Creates the window surface for the view's holder and makes it current.
	 *
	 * @return false when the surface could not be created or made current
	 */
	boolean createSurface() {
		// Drops any earlier surface first so it is unbound and destroyed before a new one takes
		// its place.
		destroySurface();
		final GLSurfaceView view = viewRef.get();
		surface = view == null ? null : GLSurfaceView.getEglWindowSurfaceFactory(view).createWindowSurface(egl, display, config, view.getHolder());
		if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
			surface = null;
			return false;
		}
		// The new surface serves for both drawing and reading; a false result means the context
		// could not be made current.
		return egl.eglMakeCurrent(display, surface, surface, context);
	}

	/**
	 * The GL of the view's GL provider if it has one, else the context's; wrapped for the view's
	 * debug flags.
	 */
	GL createGL() {
		final GLSurfaceView view = viewRef.get();
		final GlProvider provider = view == null ? null : GLSurfaceView.getGlWrapper(view);
		// Without a provider this needs start to have made the context.
		GL gl = provider != null ? provider.getGl() : context.getGL();
		if (view != null) {
			final int flags = GLSurfaceView.getDebugFlags(view);
			// Example: flags of 3 both check errors after each call and log calls through a
			// LineWriter; flags of 0 return the plain GL.
			if ((flags & (DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS)) != 0) {
				gl = GLDebugHelper.wrap(gl, (flags & DEBUG_CHECK_GL_ERROR) != 0 ? GLDebugHelper.CONFIG_CHECK_GL_ERROR : 0,
						(flags & DEBUG_LOG_GL_CALLS) != 0 ? new LineWriter() : null);
			}
		}
		return gl;
	}

	/**
	 * @return EGL_SUCCESS, or the EGL error of a failed swap
	 */
	int swap() {
		return egl.eglSwapBuffers(display, surface) ? EGL10.EGL_SUCCESS : egl.eglGetError();
	}

	void destroySurface() {
		if (surface != null) {
			// Unbinding first means the surface is no longer current when it is destroyed.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			final GLSurfaceView view = viewRef.get();
			if (view != null) {
				GLSurfaceView.getEglWindowSurfaceFactory(view).destroySurface(egl, display, surface);
			}
			surface = null;
		}
	}

	/**
	 * Destroys the context and terminates the display.
	 */
	void finish() {
		if (context != null) {
			final GLSurfaceView view = viewRef.get();
			if (view != null) {
				GLSurfaceView.getEglContextFactory(view).destroyContext(egl, display, context);
			}
			context = null;
		}
		if (display != null) {
			egl.eglTerminate(display);
			display = null;
		}
	}

	GlConfig glConfig() {
		return new GlConfig(egl, display, config);
	}
}
