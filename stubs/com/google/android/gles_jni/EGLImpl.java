package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the platform's EGL (the EGL10 that EGLContext.getEGL() returns), for hosts without
 * its native library (Robolectric), where the platform class cannot even be initialized. It takes
 * the platform class's place by coming first on the class path; on a device the platform's wins.
 * One display; two window configs offered to every request (RGB565 and RGBA8888, both with a
 * 16-bit depth buffer); every call succeeds. Its contexts (EGLContextImpl) have no GL: under
 * Robolectric the GL must reach the GL thread through the view's GL provider (see ui.GlStandIn).
 * Like a device's, eglSwapBuffers returns at the display's next refresh: the display refreshes 60
 * times a second, so a swap returns no sooner than a refresh (16.7 ms of real time) after the last.
 */
public class EGLImpl implements EGL10 {
	private static final int[][] SIZES = { { 5, 6, 5, 0, 16, 0 }, { 8, 8, 8, 8, 16, 0 } };
	private static final long REFRESH_NANOS = 1000000000L / 60;
	private static final int[] ATTRIBS = { EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, EGL_DEPTH_SIZE, EGL_STENCIL_SIZE };
	private final EGLDisplay display = new EGLDisplay() {
	};
	private final EGLConfig[] configs = { new EGLConfig() {
	}, new EGLConfig() {
	} };
	/** System.nanoTime of the display's last refresh that a swap returned at. */
	private long lastRefresh = System.nanoTime();

	public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] num) {
		// The requested attributes are ignored and both configs are always offered, where the
		// platform returns only configs that match them.
		return eglGetConfigs(display, configs, size, num);
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] num) {
		num[0] = configs == null ? this.configs.length : Math.min(size, this.configs.length);
		if (configs != null) {
			System.arraycopy(this.configs, 0, configs, 0, num[0]);
		}
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		for (int c = 0; c < configs.length; c++) {
			for (int i = 0; i < ATTRIBS.length; i++) {
				if (configs[c] == config && ATTRIBS[i] == attribute) {
					value[0] = SIZES[c][i];
					return true;
				}
			}
		}
		return false;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribs) {
		return new EGLContextImpl(1);
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribs) {
		return new EGLSurface() {
		};
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
		return new EGLSurface() {
		};
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribs) {
		return new EGLSurface() {
		};
	}

	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return display;
	}

	public boolean eglInitialize(EGLDisplay display, int[] version) {
		if (version != null) {
			version[0] = 1;
			version[1] = 0;
		}
		return true;
	}

	public int eglGetError() {
		// Always EGL_SUCCESS, where the platform reports the error of the last failing call.
		return EGL_SUCCESS;
	}

	public String eglQueryString(EGLDisplay display, int name) {
		return "";
	}

	public EGLContext eglGetCurrentContext() {
		// Stays EGL_NO_CONTEXT even after eglMakeCurrent, where the platform returns the context
		// made current.
		return EGL_NO_CONTEXT;
	}

	public EGLDisplay eglGetCurrentDisplay() {
		return EGL_NO_DISPLAY;
	}

	public EGLSurface eglGetCurrentSurface(int readDraw) {
		return EGL_NO_SURFACE;
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
		return true;
	}

	public synchronized boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		final long refresh = lastRefresh + REFRESH_NANOS;
		for (long now = System.nanoTime(); now < refresh; now = System.nanoTime()) {
			try {
				Thread.sleep((refresh - now) / 1000000L, (int) ((refresh - now) % 1000000L));
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		lastRefresh = System.nanoTime();
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
		return true;
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
		// Returns true without writing into value, where the platform writes the queried
		// attribute.
		return true;
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
		return true;
	}

	public boolean eglReleaseThread() {
		return true;
	}

	public boolean eglWaitGL() {
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
