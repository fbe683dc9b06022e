/*
 * Picks an EGL config in two steps: EGL filters configs by minimum sizes fixed at construction,
 * then chooseConfig scores each match by how far its colour sizes lie from the wanted ones. Later
 * changes to the size fields alter only the scoring and the depth and stencil checks, not the EGL
 * filter.
 */
package ui;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses, among the configs with at least the given sizes, one with at least the given depth and
 * stencil whose colour sizes come closest to the given ones (which subclasses may change after
 * construction).
 */
public class ComponentSizeChooser implements EglConfigChooser {
	/**
	 * The EGL renderable-type bit for OpenGL ES 2.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private final int[] spec;
	/**
	 * Reused as the output slot of every attribute query, so one instance should not choose
	 * configs on two threads at once.
	 */
	private final int[] value = new int[1];
	// Subclasses can adjust these values:
	protected int redSize;
	protected int greenSize;
	protected int blueSize;
	protected int alphaSize;
	protected int depthSize;
	protected int stencilSize;

	public ComponentSizeChooser(GLSurfaceView view, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
		this.spec = configSpec(view, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
		this.redSize = redSize;
		this.greenSize = greenSize;
		this.blueSize = blueSize;
		this.alphaSize = alphaSize;
		this.depthSize = depthSize;
		this.stencilSize = stencilSize;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		final int[] num = new int[1];
		// The first call passes no array and only counts the matches, so the second call can size
		// the array exactly.
		if (!egl.eglChooseConfig(display, spec, null, 0, num)) {
			throw new IllegalArgumentException("eglChooseConfig failed");
		}
		if (num[0] <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}
		final EGLConfig[] configs = new EGLConfig[num[0]];
		if (!egl.eglChooseConfig(display, spec, configs, configs.length, num)) {
			throw new IllegalArgumentException("eglChooseConfig#2 failed");
		}
		EGLConfig closest = null;
		int closestDistance = Integer.MAX_VALUE;
		for (EGLConfig config : configs) {
			// Example: wanting 8,8,8,0, a 5,6,5,0 config scores 3+2+3+0=8 and an 8,8,8,8 config
			// also scores 8; the strict less-than keeps whichever came first.
			if (attrib(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= depthSize && attrib(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= stencilSize) {
				final int distance = Math.abs(attrib(egl, display, config, EGL10.EGL_RED_SIZE) - redSize)
						+ Math.abs(attrib(egl, display, config, EGL10.EGL_GREEN_SIZE) - greenSize)
						+ Math.abs(attrib(egl, display, config, EGL10.EGL_BLUE_SIZE) - blueSize)
						+ Math.abs(attrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) - alphaSize);
				if (distance < closestDistance) {
					closestDistance = distance;
					closest = config;
				}
			}
		}
		if (closest == null) {
			throw new IllegalArgumentException("No config chosen");
		}
		return closest;
	}

	/**
	 * The minimum sizes as an EGL attribute list, fixed at construction, asking for an ES 2
	 * renderable when the view wants a client version 2 or 3 context.
	 */
	private static int[] configSpec(GLSurfaceView view, int r, int g, int b, int a, int depth, int stencil) {
		final int version = GLSurfaceView.getEglContextClientVersion(view);
		final boolean es2 = version == 2 || version == 3;
		// Without ES 2 the pair starts with EGL_NONE, which ends the list there and drops the
		// renderable-type request.
		return new int[] { EGL10.EGL_RED_SIZE, r, EGL10.EGL_GREEN_SIZE, g, EGL10.EGL_BLUE_SIZE, b, EGL10.EGL_ALPHA_SIZE, a,
				EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil,
				es2 ? EGL10.EGL_RENDERABLE_TYPE : EGL10.EGL_NONE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
	}

	private int attrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
		// A failed query reads as 0, which can fail the depth or stencil minimum.
		return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
	}
}
