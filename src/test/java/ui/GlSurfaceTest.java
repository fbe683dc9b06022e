/*
 * Drives the game's render thread against a real GLSurfaceView inside a Robolectric activity, with
 * every GL call routed through a GlStandIn that counts them. Each test builds a fresh window and
 * thread, queues a Game task, fires the surface callbacks by hand and resumes. It ends by
 * replacing the content view, which detaches the surface view and stops its GL thread.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.View;

import com.privemex.td.R;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;
import dk.lantevik.views.GameEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's GL surface under Robolectric: the real GLSurfaceView and its GL thread run the
 * project's renderer on the renderer stand-in (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class GlSurfaceTest {
	/** The game activity GameRenderThread registers; its lifecycle is not run. */
	public static final class Host extends GameEventActivity {
		@Override
		protected void initContent() {
		}

		@Override
		public Typeface loadTypeface() {
			return Typeface.DEFAULT;
		}

		@Override
		public Typeface getFont() {
			return Typeface.DEFAULT;
		}
	}

	/** A running game that counts how often it is started and updated. */
	static final class Game implements GameCallback {
		/**
		 * Written on the GL thread and read by the test thread, hence volatile.
		 */
		volatile int starts;
		volatile int updates;

		@Override
		public boolean shouldUpdate(boolean appPauseRequested, boolean surfacePauseRequested) {
			return !appPauseRequested || !surfacePauseRequested;
		}

		@Override
		public void startGame(float screenHeight) {
			starts++;
		}

		@Override
		public void onUpdate(float dt) {
			updates++;
		}

		@Override
		public SaveGame getSaveGame() {
			return null;
		}

		@Override
		public void rebuild() {
		}

		@Override
		public GameSnapshot getSnapshot() {
			return null;
		}
	}

	private Activity window;
	private GLSurfaceView view;

	/** A GL thread for the surface view of a fresh window, drawing through the given GL. */
	private GameRenderThread newThread(final GlStandIn gl) {
		window = Robolectric.buildActivity(Activity.class).setup().get();
		SettingsHolder.init(window);
		window.setContentView(R.layout.glsurfaceview);
		view = (GLSurfaceView) window.findViewById(R.id.glsurfaceview);
		// The wrapper sends every GL call of this view through gl, where the test counts it.
		view.setGLWrapper(gl);
		// Host is only built, never created or resumed; it just has to exist for the thread to
		// register.
		final GameEventActivity host = Robolectric.buildActivity(Host.class).get();
		return new GameRenderThread(view, host, null, new UpdateStateListener() {
			@Override
			public void onStateEnter(GameUpdateState state, boolean async) {
			}

			@Override
			public void onStateExit(GameUpdateState state, boolean async) {
			}
		}, 800, 480, 1f);
	}

	/** The view's surface is created and sized, as the window does it. */
	private void createSurface() {
		// Robolectric's shadow holder keeps the registered callbacks; surfaceCreated must come
		// before surfaceChanged, which supplies the 800×480 size.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
			callback.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 800, 480);
		}
	}

	@Test
	public void glThreadDrawsTheGameFrameByFrame() throws Exception {
		final GlStandIn gl = new GlStandIn();
		final GameRenderThread thread = newThread(gl);
		// As the app starts it: renderer in, one-time bootstrap, then a game.
		thread.onPause();
		thread.requestStop();
		final Game game = new Game();
		thread.setTask(game, GameUpdateState.CONTINUOUS);
		createSurface();
		thread.onResume();
		// Waits up to 10 s for five frames; view.onPause then stops drawing, so the counts stay
		// still while they are asserted.
		for (long end = System.currentTimeMillis() + 10000; gl.calls("glBlendFunc") < 5 && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		view.onPause();

		// One blend setup per drawn frame, and the game updated in each of them.
		final int frames = gl.calls("glBlendFunc");
		assertTrue(frames >= 5);
		assertEquals(frames, game.updates);
		assertEquals(1, game.starts);
		// One size change leads to exactly one glViewport across all frames.
		assertEquals(1, gl.calls("glViewport"));
		assertNotNull(ActivityHolder.fonts);
		assertTrue(gl.calls("glGenTextures") > 0);

		// Removing the view from the window ends its GL thread.
		window.setContentView(new View(window));
		assertFalse(view.isThreadAlive());
	}

	@Test
	public void restartDropsATaskSetBeforeIt() throws Exception {
		final GameRenderThread thread = newThread(new GlStandIn());
		thread.onPause();
		final Game discarded = new Game();
		thread.setTask(discarded, GameUpdateState.CONTINUOUS);
		// The restart comes after the task, so it drops that task before the surface even exists.
		thread.requestRestart();
		createSurface();
		// Resize and the first frame each apply pending work; the restart leaves none of the task.
		thread.onResume();
		view.onPause();
		assertEquals(0, discarded.starts);
		window.setContentView(new View(window));
	}
}
