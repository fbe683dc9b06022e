package ui;

import android.os.SystemClock;

import dk.lantevik.gameplatform.savegame.SaveGame;

public final class GameStateSync {
	/**
	 * Callback for the savegame.
	 */
	public GameCallback callback;
	/**
	 * Set while the game updates. While it is set, requests for the
	 * save game or the snapshot wait on the lock.
	 */
	public boolean updating;
	public boolean listening;
	public final float[] frameTimes = new float[50];
	public int frameIndex = 0;
	public float averageFrameMs;
	public long lastFrameTime = SystemClock.uptimeMillis();
	/**
	 * Lock for the save game and snapshot acquisition, shared between the
	 * thread requesting them and the game thread.
	 */
	public final Object lock = new Object();
	/**
	 * Flag for if a save game fetch is pending.
	 */
	public boolean waiting = false;
	public boolean fetchRequested;
	public boolean fetchReady;

	/**
	 * Seeds all 50 slots with 16.666 ms, about one frame at 60 fps.
	 */
	public GameStateSync() {
		averageFrameMs = 0;
		for (int i = 0; i < frameTimes.length; i++) {
			frameTimes[i] = 16.666f;
			averageFrameMs += frameTimes[i];
		}
	}

	public final void setCallback(GameCallback callback) {
		this.callback = callback;
		synchronized (lock) {
			waiting = false;
			listening = false;
		}
		Profiler.reset();
	}

	public final void resume() {
		synchronized (lock) {
			// Completes a pending fetch: ready is set and the request is cleared.
			if (waiting) {
				fetchReady = true;
				fetchRequested = false;
			}
			waiting = false;
		}
	}

	public final SaveGame loadSaveGame() {
		SaveGame saveGame = null;
		synchronized (lock) {
			// Only the first waiting request resets the fetch flags; repeated calls join the
			// pending fetch.
			if (!waiting) {
				fetchRequested = true;
				fetchReady = false;
			}
			waiting = true;
			// Waiting releases the lock; interrupts are ignored and updating is checked again.
			while (updating) {
				try {
					lock.wait();
				}
				catch (InterruptedException ignored) {
				}
			}
			if (callback != null) {
				saveGame = callback.getSaveGame();
			}
		}
		return saveGame;
	}

	public final GameSnapshot getSnapshot() {
		GameSnapshot snapshot = null;
		synchronized (lock) {
			while (updating) {
				try {
					lock.wait();
				}
				catch (InterruptedException ignored) {
				}
			}
			if (callback != null) {
				snapshot = callback.getSnapshot();
			}
		}
		return snapshot;
	}
}
