package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGL context class, which EGL10 itself instantiates for
 * EGL_NO_CONTEXT and whose platform version builds a native GL; see EGLImpl. It has no GL.
 */
public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long handle) {
	}

	@Override
	public GL getGL() {
		// Always null here, where the platform class returns its GL.
		return null;
	}
}
