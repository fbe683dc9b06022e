/*
 * Drives a GL surface view for the game loop. The constructor builds a GlSurfaceRenderer that
 * calls back into this class through RenderListener, and the inherited thread-manager hooks steer
 * that renderer. onPause installs the EGL config and the renderer and sets on-demand rendering.
 * onStart marks a reload pending under the renderer's lock, and onResume then blocks,
 * re-requesting frames, until the renderer reports a finished frame. setUpdateState switches
 * render mode and sets the GameStateSync flags that drawFrame reads, while onGlReady and
 * onViewportChanged rebuild fonts and textures held in ActivityHolder.
 */
package ui;

import android.app.ActivityManager;
import android.graphics.Bitmap;

import com.privemex.td.resources.ScaledBitmapDefinitions;

import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.opengl.GameAndSurfaceThreadManager;
import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.views.GameEventActivity;

import javax.microedition.khronos.opengles.GL10;

public final class GameRenderThread extends GameAndSurfaceThreadManager implements RenderListener {
	private final GLSurfaceView surfaceView;
	private final GlSurfaceRenderer renderer;
	/**
	 * Set by the first isReady call made while memory is low, so only that first low-memory check
	 * is forced to true.
	 */
	private boolean initialized = false;
	/**
	 * Reused as the output object for each MemoryUtils.isLow query in isReady.
	 */
	private final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

	public GameRenderThread(final GLSurfaceView surfaceView, final GameEventActivity context, final EventHandler input, final UpdateStateListener stateListener, final int renderWidth, final int renderHeight, final float screenToRenderScaleFactor) {
		super(context, input, stateListener, renderWidth, renderHeight, screenToRenderScaleFactor);

		if (surfaceView == null) {
			throw new IllegalArgumentException("null surface");
		}
		this.surfaceView = surfaceView;
		this.surfaceView.setPreserveEGLContextOnPause(true);
		// The renderer works in design units: a 1280×720 render size with scale factor 2 gives a
		// 640×360 orthographic space, which resize maps onto the real surface.
		this.renderer = new GlSurfaceRenderer(this, this.surfaceView, renderWidth / screenToRenderScaleFactor, renderHeight / screenToRenderScaleFactor, this.renderQueue, ActivityHolder.textureRegistry);
	}

	@Override
	protected final void onStart() {
		final GlSurfaceRenderer renderer = this.renderer;
		// Done under the renderer's lock so it cannot interleave with drawFrame's read-and-clear
		// of reloadPending; clearing frameDone makes onResume wait for a frame that ran this
		// reload.
		synchronized (renderer.lock) {
			renderer.reloadPending = true;
			renderer.frameDone = false;
		}
		// With on-demand rendering, this request is what brings drawFrame round to perform the
		// reload.
		renderer.view.requestRender();
	}

	@Override
	public final void onGlReady(final GL10 gl) {
		// clear texture state to force reload.
		final TextureRegistry registry = ActivityHolder.textureRegistry;

		// Every registered library and extra list is invalidated first, so the reloadAll below
		// uploads all of them again with this gl.
		for (int i = 0, n = registry.libraries.size(); i < n; i++) {
			TextureLibrary lib = registry.libraries.get(i);
			lib.invalidateTextures();
		}

		for (int i = 0, n = registry.extraTextures.size(); i < n; i++) {
			final GlRenderableList lib = registry.extraTextures.get(i);
			lib.invalidateAll();
		}

		ActivityHolder.textureRegistry.reloadAll(gl);
	}

	@Override
	public final void onViewportChanged(final GL10 gl) {
		synchronized (this) {
			// Must run with the GL that GlState currently has bound; any other GL throws.
			if (gl != GlState.current()) {
				throw new IllegalStateException("gl=" + gl + ", systemGl=" + GlState.current());
			}
			// After a stop request, fonts and the text system are rebuilt on the tertiary textures
			// and long textures are reloaded before the flag is cleared.
			if (this.isStopRequested()) {
				ActivityHolder.fonts = new Fonts(ActivityHolder.tertiaryTextures, 16.0f);
				ActivityHolder.smallFont = new GlyphFont(ActivityHolder.tertiaryTextures, 16.0f);
				ActivityHolder.numberFont = new GlyphFont(ActivityHolder.tertiaryTextures, 20.0f);
				ActivityHolder.textSystem = new ArbitraryTextSystem(ActivityHolder.tertiaryTextures, 30.0f);
				ActivityHolder.textFont = new GlyphFont(ActivityHolder.tertiaryTextures, 15.0f);
				ActivityHolder.smallNumberFont = new GlyphFont(ActivityHolder.tertiaryTextures, 15.0f);
				ActivityHolder.font = new GlyphFont(ActivityHolder.tertiaryTextures, 35.0f);
				ScaledBitmapDefinitions.loadLongTextures();
				synchronized (this) {
					this.stopRequested = false;
				}
				ActivityHolder.renderer.update();
			}

			// With pending work, primary and secondary textures are re-created only when isReady
			// allows it; secondary and tertiary sets are uploaded either way before the frame is
			// advanced.
			if (this.hasPendingWork()) {
				ActivityHolder.renderer.update();

				if (this.isReady()) {
					ActivityHolder.primaryTextures.recreateTextures(gl);
					ActivityHolder.secondaryTextures.recreateTextures(gl);
				}

				ActivityHolder.secondaryTextures.uploadTextures(gl);
				ActivityHolder.tertiaryTextures.uploadTextures(gl);

				this.updateFrame();
			}
			// Runs even with nothing pending, so invalidated registry textures are uploaded on
			// every viewport change or reload frame.
			ActivityHolder.textureRegistry.reloadAll(gl);
		}
	}

	@Override
	public final boolean isReady() {
		boolean result = super.isReady();
		// The low-memory flag is refreshed on every call, and every branch below reads it.
		ActivityHolder.setLowMemory(MemoryUtils.isLow(ActivityHolder.activityManager, this.memoryInfo));
		// Cases: with memory not low, a large trial bitmap is allocated and true is returned only
		// if that throws OutOfMemoryError, otherwise false because result is ANDed with the low
		// flag; the first call with memory low returns true and sets initialized; later low-memory
		// calls return the inherited result.
		if (this.initialized || !ActivityHolder.isLowMemory()) {
			if (result && !ActivityHolder.isLowMemory()) {
				try {
					BitmapUtils.create(4096, 512, Bitmap.Config.RGB_565).recycle();
				} catch (OutOfMemoryError e) {
					return true;
				}
			}
			result = result && ActivityHolder.isLowMemory();
		} else {
			result = true;
			this.initialized = true;
		}
		return result;
	}

	@Override
	public final void onPause() {
		// Low memory or SDK level 8 or below gets the chooser called with false; otherwise 8 bits
		// per RGBA channel are requested.
		if (ActivityHolder.isLowMemory() || SdkVersion.level <= 8) {
			this.surfaceView.setEGLConfigChooser(false);
		} else {
			this.surfaceView.setEGLConfigChooser(8, 8, 8, 8, false);
		}
		this.surfaceView.setRenderer(this.renderer);
		// render only when requested
		this.surfaceView.setRenderMode(0);
	}

	@Override
	public final void setUpdateState(final GameUpdateState state) {
		super.setUpdateState(state);
		// Each case sets the render mode; the paused-physics case arms a fetch only if the queue
		// is not already waiting, so repeated calls do not re-arm it, then requests one frame for
		// drawFrame to consume the flags.
		switch (state) {
			case CONTINUOUS:
				// render continuously
				this.surfaceView.setRenderMode(1);
				this.renderQueue.resume();
				break;
			case DISCONTINUOUS:
				this.surfaceView.setRenderMode(0);
				this.renderQueue.resume();
				break;
			case DISCONTINUOUS_AND_PAUSED_PHYSICS: {
				this.surfaceView.setRenderMode(0);
				final GameStateSync queue = this.renderQueue;
				synchronized (queue.lock) {
					if (!queue.waiting) {
						queue.fetchRequested = true;
						queue.fetchReady = false;
					}
					queue.waiting = true;
				}
				this.surfaceView.requestRender();
				break;
			}
		}
	}

	@Override
	public final void setFixedStep(final boolean flag) {
		super.setFixedStep(flag);
		// Only on SDK level 4 with fixed step enabled does the view get a focus event followed by
		// a frame request.
		if (SdkVersion.level == 4 && flag) {
			this.surfaceView.onWindowFocusChanged(true);
			this.surfaceView.requestRender();
		}
	}

	@Override
	public final void onResume() {
		final GlSurfaceRenderer renderer = this.renderer;
		synchronized (renderer.lock) {
			// Loops until drawFrame sets frameDone or the GL thread stops; each wait of up to one
			// second re-requests a frame, and an interrupt ends the wait early.
			while (!renderer.frameDone && renderer.view.isThreadAlive()) {
				try {
					renderer.view.requestRender();
					renderer.lock.wait(1000L);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
