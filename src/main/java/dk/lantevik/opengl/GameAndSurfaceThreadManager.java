/*
 * Sets up the shared game globals and hands game tasks from callers to the code that runs frames.
 * The constructor fills ActivityHolder and GameContext with new settings, renderer, clock, pools
 * and three texture libraries. setTask, requestRestart and requestStop record a request under the
 * instance lock and then call the subclass hook onStart(). updateFrame, also under that lock,
 * consumes the request, installs the resulting callback in renderQueue, marks the manager ready
 * and reports the update state to the listener. getSaveGame and getSnapshot read from whichever
 * side currently holds the game.
 */
package dk.lantevik.opengl;

import ui.ActivityHolder;
import ui.AllocGuard;
import ui.EventHandler;
import ui.GameCallback;
import ui.GameContext;
import ui.GameSettings;
import ui.GameSnapshot;
import ui.GameStateSync;
import ui.GlRenderableList;
import ui.NullGameCallback;
import ui.PoolRegistry;
import ui.RenderQueue;
import ui.ScaleTimer;
import ui.TextureRegistry;
import ui.UpdateStateListener;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.views.GameEventActivity;

public abstract class GameAndSurfaceThreadManager extends AllocGuard {
	/**
	 * CONTINUOUS draws and updates every frame; DISCONTINUOUS draws on request;
	 * DISCONTINUOUS_AND_PAUSED_PHYSICS draws on request with the game held for a save-game fetch.
	 */
	public enum GameUpdateState {
		CONTINUOUS, DISCONTINUOUS, DISCONTINUOUS_AND_PAUSED_PHYSICS
	}
	// //// Thread execution state
	
	private boolean needsFlush;
	private boolean ready;
	/**
	 * True while a queued task, restart or flush has not yet been consumed by updateFrame.
	 */
	protected final synchronized boolean hasPendingWork() {
		return pendingTask != null || resetRequested || needsFlush;
	}
	public abstract void onResume();
	/**
	 * False from any setTask or requestRestart until the next updateFrame completes.
	 */
	public synchronized boolean isReady() {
		return ready;
	}
	/**
	 * Written under the lock in requestStop and read through isStopRequested; nothing in this
	 * class clears it.
	 */
	public boolean stopRequested;

	// //// Scheduling strategy
	public GameAndSurfaceThreadManager(GameEventActivity activity, EventHandler handler, UpdateStateListener listener, int width, int height, float density) {
		this.listener = listener;
		ActivityHolder.settings = new GameSettings();
		ActivityHolder.renderer = new RenderQueue();
		ActivityHolder.clock = new ScaleTimer();
		GameContext.instance = new GameContext();
		// The same pool registry is stored both in ActivityHolder and in the new GameContext.
		ActivityHolder.pool = GameContext.instance.pools = new PoolRegistry(30);
		TextureRegistry registry = new TextureRegistry();
		ActivityHolder.textureRegistry = registry;
		// Each renderable list and texture library is registered with the registry and also kept
		// in ActivityHolder; the libraries get capacities 128, 64 (the one-argument constructor's
		// default) and 512.
		registry.addTexture(ActivityHolder.tertiaryRenderables = new GlRenderableList());
		registry.addTexture(ActivityHolder.primaryRenderables = new GlRenderableList());
		registry.addTexture(ActivityHolder.secondaryRenderables = new GlRenderableList());
		registry.addLibrary(ActivityHolder.primaryTextures = new TextureLibrary(activity.getBaseContext().getApplicationContext(), 128));
		registry.addLibrary(ActivityHolder.secondaryTextures = new TextureLibrary(activity.getBaseContext().getApplicationContext()));
		registry.addLibrary(ActivityHolder.tertiaryTextures = new TextureLibrary(activity.getBaseContext().getApplicationContext(), 512));
		ActivityHolder.setActivity(activity, handler);
		ActivityHolder.setScreenSize(width, height, density);
		currentState = GameAndSurfaceThreadManager.GameUpdateState.DISCONTINUOUS;
		interpolate = true;
	}
	protected abstract void onStart();
	private boolean resetRequested;
	private GameCallback pendingTask;
	public final void requestStop() {
		synchronized (this) {
			stopRequested = true;
		}
		onStart();
	}
	public abstract void onPause();
	/**
	 * Drops any queued task and queues a reset, so the next updateFrame installs a
	 * NullGameCallback and enters DISCONTINUOUS.
	 */
	public final void requestRestart() {
		synchronized (this) {
			ready = false;
			resetRequested = true;
			pendingTask = null;
			updateState = GameAndSurfaceThreadManager.GameUpdateState.DISCONTINUOUS;
		}
		// onStart() runs outside the lock, after the request is already visible to updateFrame.
		onStart();
	}
	/**
	 * One branch per call: a reset wins over a flush, and otherwise the queued task starts a fresh
	 * game on a reset GameContext with the screen height from settings. In every case it then sets
	 * ready, reports updateState to the listener and requests a garbage collection.
	 */
	protected final synchronized void updateFrame() {
		if (resetRequested) {
			GameContext.instance.reset();
			renderQueue.setCallback(new NullGameCallback());
			resetRequested = false;
		} else if (needsFlush) {
			pendingTask.rebuild();
			renderQueue.setCallback(pendingTask);
			pendingTask = null;
			needsFlush = false;
		} else {
			GameContext.instance.reset();
			float screenWidth = ActivityHolder.settings.screenWidth;
			pendingTask.startGame(ActivityHolder.settings.screenHeight);
			renderQueue.setCallback(pendingTask);
			pendingTask = null;
			needsFlush = false;
		}
		ready = true;
		setUpdateState(updateState);
		System.gc();
	}
	/**
	 * Mode to enter after the next updateFrame, kept apart from currentState, which is the mode
	 * last reported to the listener.
	 */
	private GameAndSurfaceThreadManager.GameUpdateState updateState = GameAndSurfaceThreadManager.GameUpdateState.DISCONTINUOUS;
	private final UpdateStateListener listener;
	/**
	 * currentState and interpolate are volatile, so reads outside the lock see the latest value
	 * written by setUpdateState or setFixedStep.
	 */
	private volatile GameAndSurfaceThreadManager.GameUpdateState currentState;
	private volatile boolean interpolate;
	/**
	 * Replaces any queued task and cancels a queued restart; the game stays not ready until
	 * updateFrame consumes the task.
	 */
	public final void setTask(GameCallback next, GameAndSurfaceThreadManager.GameUpdateState updateState) {
		synchronized (this) {
			ready = false;
			resetRequested = false;
			this.pendingTask = next;
			this.updateState = updateState;
		}
		onStart();
	}
	protected final synchronized boolean isStopRequested() {
		return stopRequested;
	}

	public final GameStateSync renderQueue = new GameStateSync();
	/**
	 * Reports the new state together with the current interpolate flag through onStateEnter.
	 */
	public void setUpdateState(GameAndSurfaceThreadManager.GameUpdateState state) {
		currentState = state;
		listener.onStateEnter(currentState, interpolate);
	}
	/**
	 * Stores the flag as interpolate and reports it with the unchanged state through onStateExit.
	 */
	public void setFixedStep(boolean fixedStep) {
		interpolate = fixedStep;
		listener.onStateExit(currentState, interpolate);
	}
	/**
	 * With nothing pending the save game comes from renderQueue, with a queued task from that
	 * task, and with only a reset or flush pending it is null.
	 */
	public final synchronized SaveGame getSaveGame() {
		SaveGame out;
		if (!hasPendingWork()) {
			out = renderQueue.loadSaveGame();
		} else if (pendingTask != null) {
			out = pendingTask.getSaveGame();
		} else {
			out = null;
		}
		return out;
	}
	/**
	 * Same three-way choice as getSaveGame.
	 */
	public final synchronized GameSnapshot getSnapshot() {
		GameSnapshot out;
		if (!hasPendingWork()) {
			out = renderQueue.getSnapshot();
		} else if (pendingTask != null) {
			out = pendingTask.getSnapshot();
		} else {
			out = null;
		}
		return out;
	}
}
