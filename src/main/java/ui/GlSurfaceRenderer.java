/*
 * Runs the GL-thread side of the game. createSurface probes driver capabilities into
 * ActivityHolder.settings and preferences, resize sets up a design-unit orthographic projection,
 * and drawFrame performs any pending reload, the game update step and texture uploads, then draws
 * the queued actions. lock, frameDone and reloadPending are shared with GameRenderThread, which
 * sets reloadPending and waits on lock for frameDone. Each GL-using step holds the GlState class
 * monitor with gl bound, so RenderListener callbacks find it as current.
 */
package ui;

import android.os.Build;
import android.os.SystemClock;

import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.resources.SettingsHolder;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer that binds the GL to GlState for each callback. It hands reload and update work
 * to a RenderListener and a GameStateSync.
 */
public final class GlSurfaceRenderer implements GlRenderer {
	/**
	 * Shared with the game thread; its flags are snapshotted under its lock each frame, while its
	 * timing fields are updated outside that lock.
	 */
	private final GameStateSync stateSync;
	/**
	 * Size of the orthographic space in design units; resize divides the pixel size by these to
	 * get scaleX and scaleY.
	 */
	private final float designWidth;
	private final float designHeight;
	private final TextureRegistry textures;
	private final RenderListener listener;
	final GLSurfaceView view;
	/**
	 * Pixels per design unit, set in resize and passed to each action's draw; zero until resize
	 * has run.
	 */
	private float scaleX;
	private float scaleY;
	/**
	 * Monitor guarding frameDone and reloadPending; notifyAll on it wakes
	 * GameRenderThread.onResume.
	 */
	final Object lock = new Object();
	/**
	 * True once a frame has finished with no reload pending; cleared by resize and by
	 * GameRenderThread.onStart.
	 */
	boolean frameDone;
	/**
	 * Set by GameRenderThread.onStart; drawFrame reads and clears it in one locked step, then
	 * calls onViewportChanged.
	 */
	boolean reloadPending;

	public GlSurfaceRenderer(final RenderListener listener, final GLSurfaceView view, final float designWidth, final float designHeight, final GameStateSync stateSync, final TextureRegistry textures) {
		this.listener = listener;
		this.designWidth = designWidth;
		this.designHeight = designHeight;
		this.textures = textures;
		this.reloadPending = false;
		this.view = view;
		this.stateSync = stateSync;
	}

	@Override
	public final void createSurface(final GL10 gl, final GlConfig config) {
		if (gl == null) {
			throw new IllegalStateException("No GL");
		}

		ActivityHolder.settings.colorConfig = config.toString();

		final String version;
		final String renderer;
		final String glVersion;
		final boolean drawTextureSupported;
		final boolean vboSupported;
		final boolean mipmapEnabled;
		final boolean npotSupported;
		final boolean hardwareRenderer;

		// GL state setup and the capability probe run with gl bound and the class monitor held, so
		// no other callback rebinds GL in between.
		synchronized (GlState.class) {
			GlState.bind(gl);
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
			gl.glClearColor(0, 0, 0, 1);
			gl.glDisable(GL10.GL_DEPTH_TEST);

			// Dithering is on whenever any RGB channel has fewer than 8 bits: a 5-6-5 config gives
			// true, 8-8-8 gives false.
			final boolean shouldDither = config.redSize != 8 || config.greenSize != 8 || config.blueSize != 8;

			if (shouldDither) {
				gl.glEnable(GL10.GL_DITHER);
			} else {
				gl.glDisable(GL10.GL_DITHER);
			}

			gl.glDisable(GL10.GL_LIGHTING);
			gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

			renderer = glString(gl, GL10.GL_RENDERER);
			DebugLog.log(renderer);
			final String extensions = glString(gl, GL10.GL_EXTENSIONS);
			version = glString(gl, GL10.GL_VERSION);
			// Any version string without "1.0" counts as newer; VBOs also need a GL11 instance.
			// Because glString turns null into an empty string, a missing extension list fails
			// every check, while an empty version counts as newer.
			final boolean newerThan10 = !version.contains("1.0");
			drawTextureSupported = extensions.contains("draw_texture");
			vboSupported = gl instanceof GL11 && (newerThan10 || extensions.contains("vertex_buffer_object"));
			mipmapEnabled = newerThan10 || extensions.contains("generate_mipmap");
			npotSupported = extensions.contains("texture_non_power_of_two");
			// A renderer string containing PixelFlinger marks Android's software renderer.
			hardwareRenderer = !renderer.contains("PixelFlinger");
			glVersion = version;

			{
				final GameSettings params = ActivityHolder.settings;
				if (params == null) {
					throw new NullPointerException("Params was null");
				}
				params.drawTextureSupported = drawTextureSupported;
				params.vboSupported = vboSupported;
				params.setMipmapEnabled(mipmapEnabled);
				params.npotSupported = npotSupported;
				params.hardwareRenderer = hardwareRenderer;

				params.glVersion = glVersion;

				// The version and renderer strings are also stored in non-backupable preferences
				// under fixed keys.
				SettingsHolder.getNonBackupablePrefs().putString("gl_version_key", glVersion);

				final GameSettings settings = ActivityHolder.settings;

				// Overrides applied after the probe: one product and PixelFlinger 1.0 or 1.1 lose
				// VBO support, and one renderer string loses mipmaps.
				if (Build.PRODUCT.contains("morrison")) {
					settings.vboSupported = false;
				}

				if (renderer.contains("PixelFlinger 1.0") || renderer.contains("PixelFlinger 1.1")) {
					settings.vboSupported = false;
				}
				if (renderer.contains("Q3Dimension MSM7230")) {
					settings.setMipmapEnabled(false);
				}
				params.glRenderer = renderer;

				SettingsHolder.getNonBackupablePrefs().putString("gl_renderer_key", renderer);

				// Marks probing complete only after all the fields above are written.
				params.glProbed = true;
			}
			GlState.release();
		}

		// Called after release, outside the GlState monitor; onGlReady invalidates and reloads
		// textures with this gl.
		this.listener.onGlReady(gl);
	}

	/**
	 * Maps a null glGetString result to an empty string, so contains calls never receive null.
	 */
	private static String glString(final GL10 gl, final int name) {
		final String s = gl.glGetString(name);
		return s == null ? "" : s;
	}

	@Override
	public final void drawFrame(final GL10 gl) {
		int start = Trace.start;
		if (gl == null) {
			throw new IllegalStateException("No GL");
		}

		final boolean reload;
		// Read and cleared together under the lock, so a reload runs once per request; a request
		// arriving after this point stays set for the next frame and keeps frameDone false.
		synchronized (this.lock) {
			reload = this.reloadPending;
			this.reloadPending = false;
		}
		synchronized (GlState.class) {
			int start1 = Trace.start;

			int clear = Trace.clear;
			GlState.bind(gl);
			int end = Trace.clear;

			// The reload runs inside the GlState monitor with gl bound, which onViewportChanged
			// checks.
			if (reload) {
				int reload1 = Trace.reload;
				this.listener.onViewportChanged(gl);
				int end1 = Trace.reload;
			}

			RenderSettings.scale = 1;

			int update = Trace.update;

			final boolean waiting;
			final boolean fetchRequested;
			final boolean fetchReady;
			final boolean listening;

			final GameStateSync sync = this.stateSync;
			// Fetch flags are snapshotted and cleared under the sync lock. updating stays true until
			// the update step ends.
			synchronized (sync.lock) {
				waiting = sync.waiting;
				fetchRequested = sync.fetchRequested;
				fetchReady = sync.fetchReady;
				listening = sync.listening;

				sync.fetchRequested = false;
				sync.fetchReady = false;
				sync.updating = true;
			}

			// Without a callback, the update step is skipped; the updating flag is still cleared
			// and waiters are notified below.
			if (sync.callback != null) {
				if (fetchRequested) {
					final GameCallback c = sync.callback;
				}
				if (fetchReady) {
					Profiler.begin();
					sync.lastFrameTime = SystemClock.uptimeMillis();
					final GameCallback c = sync.callback;
				}

				Profiler.end();

				// measure time
				long currentTime = SystemClock.uptimeMillis();
				// The delta is clamped to 1–100 ms, and a running sum over frameTimes gives the
				// average: if four slots held 16 each (sum 64), a 40 ms delta replaces the oldest
				// 16, giving sum 88 and average 22 ms. After a fetchReady frame, lastFrameTime was
				// just reset, so the delta clamps to 1 ms.
				float updateDeltaMs = MathUtils.clamp(currentTime - sync.lastFrameTime, 1L, 100L);
				sync.lastFrameTime = currentTime;
				sync.averageFrameMs += updateDeltaMs - sync.frameTimes[sync.frameIndex];
				sync.frameTimes[sync.frameIndex] = updateDeltaMs;
				sync.frameIndex = (sync.frameIndex + 1) % sync.frameTimes.length;
				float averageUpdateDeltaMs = sync.averageFrameMs / sync.frameTimes.length;
				// The game update and callback run only when shouldUpdate returns true for the
				// snapshot values.
				if (sync.callback.shouldUpdate(waiting, listening)) {
					ActivityHolder.renderer.update();
					sync.callback.onUpdate(averageUpdateDeltaMs);
				}
			}
			// Clearing updating and calling notifyAll under the lock wakes threads waiting for the
			// update step to end; listening becomes true after the first frame.
			synchronized (sync.lock) {
				sync.updating = false;
				sync.lock.notifyAll();
				sync.listening = true;
			}

			int update1 = Trace.update;

			ActivityHolder.tertiaryTextures.uploadTextures(gl);
			ActivityHolder.primaryTextures.uploadTextures(gl);
			this.textures.reloadAll(gl);

			int viewport = Trace.viewport;
			if (ActivityHolder.clearBackground) {
				gl.glClearColor(0.8392157F, 0.9529412F, 1.0F, 1.0F); // sky blue
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			}

			gl.glEnable(GL10.GL_BLEND);
			// Premultiplied-alpha blending: the source is added unchanged and the destination is
			// scaled by one minus the source alpha.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			int end2 = Trace.viewport;

			int start2 = Trace.queueSize;
			final ObjectList<ActionEntry> queue = ActivityHolder.renderer.getActions();
			int count = queue.size();
			int end3 = Trace.queueSize;
			// An empty action queue produces a plain black frame.
			if (count > 0) {
				int itemStart = Trace.itemStart;
				final Object[] actions = queue.getItems();
				final float sx = this.scaleX;
				final float sy = this.scaleY;

				int itemStart2 = Trace.itemStart;
				int itemEnd = Trace.itemEnd;

				for (int i = 0; i < count; i++) {
					ActionEntry action = (ActionEntry) actions[i];
					// Every entry below count must be non-null; a null one aborts the frame.
					if (action == null) {
						throw new IllegalStateException("Element " + i + " was null, queuelength=" + count);
					}
					float x;
					float y;
					float scaleFactor;
					x = action.x;
					y = action.y;
					scaleFactor = 1f;
					// Camera actions are shifted into view space as x − position + origin / zoom:
					// x 100, position 40, origin 200 and zoom 2 give 100 − 40 + 100 = 160, and the
					// zoom becomes the draw scale.
					if (action.hasCamera) {
						final Camera c = action.camera;

						scaleFactor = c.zoom;
						// Zoom must be positive because it divides the origin.
						if (scaleFactor <= 0) {
							throw new IllegalStateException("non positive zoom: " + c.zoom);
						}
						final Vector2 or = c.origin;
						final Vector2 po = c.position;
						x -= po.getX();
						y -= po.getY();
						x += or.getX() / scaleFactor;
						y += or.getY() / scaleFactor;
					}

					// Passes the resize scale factors along with the position and zoom.
					action.target.draw(x, y, scaleFactor, sx, sy);
				}

				int itemEnd1 = Trace.itemEnd;
			} else {
				gl.glClearColor(0f, 0f, 0f, 1F);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			}
			int draw = Trace.draw;

			GlState.release();
			int end4 = Trace.draw;
		}
		int end5 = Trace.end;

		// frameDone is set only when no reload arrived during this frame, so onResume keeps
		// waiting for a frame that covered the reload; notifyAll wakes it in either case.
		synchronized (this.lock) {
			if (!this.reloadPending) {
				this.frameDone = true;
			}
			this.lock.notifyAll();
		}
		int end6 = Trace.end;
	}

	@Override
	public final void resize(final GL10 gl, final int width, final int height) {
		if (gl == null) {
			throw new IllegalStateException("No GL");
		}

		// A 1280×720 surface over a 640×360 design space gives scale 2 on both axes; the
		// projection maps design coordinates onto the whole viewport.
		this.scaleX = width / this.designWidth;
		this.scaleY = height / this.designHeight;

		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, this.designWidth, 0, this.designHeight, 0, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// A resized surface counts as not yet drawn until the next drawFrame completes.
		synchronized (this.lock) {
			this.frameDone = false;
		}
		synchronized (GlState.class) {
			GlState.bind(gl);

			final RenderListener listenerCopy = this.listener;
			// Called with gl bound, because onViewportChanged compares gl against
			// GlState.current().
			this.listener.onViewportChanged(gl);
			GlState.release();
		}
	}
}
