package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import ui.ComponentSizeChooser;
import ui.DefaultContextFactory;
import ui.DefaultWindowSurfaceFactory;
import ui.EglConfigChooser;
import ui.EglContextFactory;
import ui.EglWindowSurfaceFactory;
import ui.GLThreadManager;
import ui.GlProvider;
import ui.GlRenderer;
import ui.GlThread;
import ui.RgbaConfigChooser;
import ui.SdkVersion;

import java.lang.ref.WeakReference;

/**
 * An implementation of SurfaceView that uses the dedicated surface for
 * displaying an OpenGL animation.  This allows the animation to run in a
 * separate thread, without requiring that it be driven by the update mechanism
 * of the view hierarchy.
 *
 * The application-specific rendering code is delegated to a GlRenderer
 * instance. A GLSurfaceView can also be given (optional) instances
 * of EglConfigChooser, EglContextFactory and GlProvider to control aspects
 * of EGL initialization.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * The renderer that draws the frames.
	 */
	private GlRenderer renderer;
	/**
	 * Debug flags handed to the rendering thread.
	 *
	 * @see #setDebugFlags
	 */
	private int debugFlags;
	/**
	 * Stays null until setRenderer; checkRendererNotSet uses non-null to mean a renderer was set.
	 * Methods that forward to it throw NullPointerException before then.
	 */
	private GlThread glThread;

	private EglConfigChooser configChooser;

	private EglContextFactory eglContextFactory;
	private EglWindowSurfaceFactory eglWindowSurfaceFactory;
	private GlProvider glWrapper;
	/**
	 * The rendering thread gets only this weak reference, so a running thread does not by itself
	 * keep the view reachable and finalize can still run.
	 */
	private final WeakReference<GLSurfaceView> weakSelf = new WeakReference<GLSurfaceView>(this);
	private static final int sdkVersion = SdkVersion.level;
	/**
	 * True on SDK 16 and below.
	 */
	private static final boolean legacyApi = sdkVersion <= 16;
	/**
	 * One manager shared by every view in the process.
	 */
	private static final GLThreadManager threadManager = new GLThreadManager(null);

	/**
	 * These static accessors expose per-view configuration to code that holds only a view
	 * reference.
	 */
	public static int getEglContextClientVersion(GLSurfaceView view) {
		return view.eglContextClientVersion;
	}

	public static EglConfigChooser getConfigChooser(GLSurfaceView view) {
		return view.configChooser;
	}

	public static EglContextFactory getEglContextFactory(GLSurfaceView view) {
		return view.eglContextFactory;
	}

	public static EglWindowSurfaceFactory getEglWindowSurfaceFactory(GLSurfaceView view) {
		return view.eglWindowSurfaceFactory;
	}

	public static int getSdkVersion() {
		return sdkVersion;
	}

	public static GlProvider getGlWrapper(GLSurfaceView view) {
		return view.glWrapper;
	}

	public static int getDebugFlags(GLSurfaceView view) {
		return view.debugFlags;
	}

	public static GLThreadManager getThreadManager() {
		return threadManager;
	}

	public static boolean isLegacyApi() {
		return legacyApi;
	}

	public static boolean getPreserveEglContextOnPause(GLSurfaceView view) {
		return view.preserveEglContextOnPause;
	}

	public static GlRenderer getRenderer(GLSurfaceView view) {
		return view.renderer;
	}

    /**
     * Standard View constructor. In order to render something, you
     * must call {@link GLSurfaceView#setRenderer} to register a renderer.
     * @param context
     */
    public GLSurfaceView(Context context) {
        super(context);
        setupHolder();
    }

    /**
     * Standard View constructor. In order to render something, you
     * must call {@link GLSurfaceView#setRenderer} to register a renderer.
     * @param context
     * @param attrs
     */
    public GLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHolder();
    }

    @Override
    protected void finalize() throws Throwable {
        // Covers a view collected without being detached. requestExitAndWait blocks the finalizer
        // until the thread has exited.
        try {
            if (glThread != null) {
                // stop the rendering thread if it is still running
                glThread.requestExitAndWait();
            }
        } finally {
            super.finalize();
        }
    }

	/**
	 * Registers this view as holder callback so surface events reach glThread. SDK 4 and below get
	 * the GPU surface type, SDK 5 to 8 get RGB_565, and newer ones keep the holder default.
	 */
	private void setupHolder() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// Old platform versions need the surface type or format set explicitly
		if (sdkVersion <= 4) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		} else if (sdkVersion <= 8) {
			holder.setFormat(PixelFormat.RGB_565);
		}
	}

	/**
	 * Install a custom GLWrapper instance that can be used to intercept GL calls.
	 */
	public void setGLWrapper(GlProvider glWrapper) {
		this.glWrapper = glWrapper;
	}
	/**
	 * Set additional debug flags. Default value is 0.
	 *
	 * @param debugFlags the new debug flags
	 */
	public void setDebugFlags(int debugFlags) {
		this.debugFlags = debugFlags;
	}
	/**
	 * Whether the EGL context may be preserved while the view is paused.
	 * The default is false.
	 */
	private boolean preserveEglContextOnPause;
	/**
	 * Control whether the EGL context is preserved when the GLSurfaceView is paused and
	 * resumed.
	 */
	public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
		preserveEglContextOnPause = preserveOnPause;
	}
	/**
	 * Set the renderer associated with this view. Also starts the thread that
	 * will call the renderer, which in turn causes the rendering to start.<p>
	 * This method should be called once and only once in the life-cycle of
	 * a GLSurfaceView.<p>
	 * The following GLSurfaceView methods can only be called <em>before</em>
	 * setRenderer is called:
	 * <ul>
	 * <li>{@link #setEGLConfigChooser(boolean)}
	 * <li>{@link #setEGLConfigChooser(EglConfigChooser)}
	 * <li>{@link #setEGLConfigChooserStrict(int, int, int, int, int, int)}
	 * <li>{@link #setEGLContextFactory(EglContextFactory)}
	 * <li>{@link #setEGLWindowSurfaceFactory(EglWindowSurfaceFactory)}
	 * <li>{@link #setEGLContextClientVersion(int)}
	 * </ul>
	 * <p>
	 * The following GLSurfaceView methods can only be called <em>after</em>
	 * setRenderer is called:
	 * <ul>
	 * <li>{@link #onPause()}
	 * <li>{@link #onResume()}
	 * <li>{@link #requestRender()}
	 * <li>{@link #setRenderMode(int)}
	 * </ul>
	 *
	 * @param renderer the renderer to use to perform OpenGL drawing.
	 */
	public void setRenderer(GlRenderer renderer) {
		// The guard runs before defaults are filled in. Only null slots are filled, so a chooser
		// or factory installed earlier is kept. The default chooser is 5-6-5 with no alpha and
		// with depth.
		checkRendererNotSet();
		if (configChooser == null) {
			configChooser = new RgbaConfigChooser(this, 5, 6, 5, 0, true);
		}
		if (eglContextFactory == null) {
			eglContextFactory = new DefaultContextFactory(this, null);
		}
		if (eglWindowSurfaceFactory == null) {
			eglWindowSurfaceFactory = new DefaultWindowSurfaceFactory(null);
		}
		this.renderer = renderer;
		// The thread is created last so it starts with the renderer and every factory already in
		// place.
		glThread = new GlThread(weakSelf);
		glThread.start();
	}
	/**
	 * Install a custom EGLContextFactory.<p>
	 * If this method is
	 * called, it must be called before setRenderer is called.
	 */
	public void setEGLContextFactory(EglContextFactory factory) {
		checkRendererNotSet();
		eglContextFactory = factory;
	}
	/**
	 * Install a custom EGLWindowSurfaceFactory.<p>
	 * If this method is
	 * called, it must be called before setRenderer is called.
	 */
	public void setEGLWindowSurfaceFactory(EglWindowSurfaceFactory factory) {
		checkRendererNotSet();
		eglWindowSurfaceFactory = factory;
	}
	/**
	 * Install a custom EGLConfigChooser.<p>
	 * If this method is
	 * called, it must be called before setRenderer is called.
	 * @param configChooser
	 */
	public void setEGLConfigChooser(EglConfigChooser configChooser) {
		checkRendererNotSet();
		this.configChooser = configChooser;
	}
	/**
	 * Install a config chooser which will choose a config
	 * as close to 16-bit RGB as possible, with or without an optional depth
	 * buffer.<p>
	 * If this method is
	 * called, it must be called before setRenderer is called.
	 *
	 * @param needDepth
	 */
	public void setEGLConfigChooser(boolean needDepth) {
		// Goes through setEGLConfigChooser(EglConfigChooser), so the same before-setRenderer guard
		// applies.
		setEGLConfigChooser(new RgbaConfigChooser(this, 5, 6, 5, 0, needDepth));
	}
	/**
	 * Install a config chooser which will choose a config
	 * with at least the specified component sizes and an optional depth buffer.
	 * <p>
	 * If this method is
	 * called, it must be called before setRenderer is called.
	 *
	 * @param redSize
	 * @param greenSize
	 * @param blueSize
	 * @param alphaSize
	 * @param needDepth
	 */
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize,
									int alphaSize, boolean needDepth) {
		setEGLConfigChooser(new RgbaConfigChooser(this, redSize, greenSize, blueSize, alphaSize, needDepth));
	}
	/**
	 * Install a config chooser which will choose a config
	 * with the specified component sizes, depth buffer depth
	 * and stencil depth.<p>
	 * If this method is
	 * called, it must be called before setRenderer is called.
	 *
	 * @param redSize
	 * @param greenSize
	 * @param blueSize
	 * @param alphaSize
	 * @param depthSize
	 * @param stencilSize
	 */
	public void setEGLConfigChooserStrict(int redSize, int greenSize, int blueSize,
									int alphaSize, int depthSize, int stencilSize) {
		setEGLConfigChooser(new ComponentSizeChooser(this, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
	}
	/**
	 * Inform the default EGLContextFactory and default EGLConfigChooser
	 * which EGLContext client version to pick.<p>
	 * If this method is called, it must be called before setRenderer is called.
	 *
	 * @param version The EGLContext client version to choose. Use 2 for OpenGL ES 2.0
	 */
	public void setEGLContextClientVersion(int version) {
		checkRendererNotSet();
		// Defaults to 0 when never set; read back through getEglContextClientVersion.
		eglContextClientVersion = version;
	}
	/**
	 * The renderer will be called periodically to redraw the surface.
	 */
	static final int RENDERMODE_CONTINUOUSLY = 1;
	/**
	 * The eglContextClientVersion of the EGL context.
	 */
	private int eglContextClientVersion;
    /**
     * Set the rendering mode. When renderMode is
     * RENDERMODE_CONTINUOUSLY, the renderer is called
     * repeatedly to re-render the scene. Defaults to RENDERMODE_CONTINUOUSLY.
     */
    public void setRenderMode(int renderMode) {
        // glThread is used unchecked, so this must follow setRenderer.
        glThread.setRenderMode(renderMode);
    }
	/**
	 * Request that the renderer render a frame.
	 * Must not be called before a renderer has been set.
	 */
	public final void requestRender() {
		glThread.requestRender();
	}
    /**
     * Called when the surface is created or recreated.
     */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface callbacks also dereference glThread, so setRenderer has to run before the
		// surface is created.
		glThread.surfaceCreated();
	}
    /**
     * Called when the surface will be destroyed.
     */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Surface will be destroyed when we return
		glThread.surfaceDestroyed();
	}
    /**
     * Called when the surface changed size.
     */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		glThread.surfaceChanged(width, height);
	}
	/**
	 * Inform the view that the activity is paused. Calling this method will
	 * pause the rendering thread.<p>
	 * Must not be called before a renderer has been set.
	 */
	public final void onPause() {
		glThread.onPause();
	}
	/**
	 * Inform the view that the activity is resumed. Calling this method will
	 * resume the rendering thread.<p>
	 * Must not be called before a renderer has been set.
	 */
	public final void onResume() {
		glThread.onResume();
	}
	/**
	 * Forwards window focus changes to the rendering thread.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		glThread.onWindowFocusChanged(hasFocus);
	}
	/**
	 * Separates the first attach from a later reattach. The thread is stopped in
	 * onDetachedFromWindow and must be rebuilt.
	 */
	private boolean wasDetached;
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On reattach, a fresh thread replaces the one stopped on detach and keeps its render
		// mode. Only a mode other than continuous is reapplied. Without a renderer, nothing is
		// started.
		if (wasDetached) {
			if (renderer != null) {
				int renderMode = RENDERMODE_CONTINUOUSLY;
				if (this.glThread != null) {
					renderMode = glThread.getRenderMode();
				}
				this.glThread = new GlThread(weakSelf);
				if (renderMode != RENDERMODE_CONTINUOUSLY) {
					glThread.setRenderMode(renderMode);
				}
				glThread.start();
			}
		}
		wasDetached = false;
	}
	@Override
	protected void onDetachedFromWindow() {
		if (glThread != null) {
			// Waits for the thread to exit before the view is detached.
			glThread.requestExitAndWait();
		}
		wasDetached = true;
		super.onDetachedFromWindow();
	}
	/**
	 * Indicates whether the rendering thread is alive or not
	 *
	 * @return true if the rendering thread is alive
	 */
	public final boolean isThreadAlive() {
		return glThread != null && glThread.isAlive();
	}

	private void checkRendererNotSet() {
		if (glThread != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
	}
}
