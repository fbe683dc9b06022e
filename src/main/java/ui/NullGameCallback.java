/*
 * Game callback with no game behind it: lifecycle methods do nothing, and the save game and
 * snapshot are null.
 */
package ui;

import dk.lantevik.gameplatform.savegame.SaveGame;

/**
 * An empty game callback.
 */
public final class NullGameCallback implements GameCallback {
	@Override
	public boolean shouldUpdate(boolean appPauseRequested, boolean surfacePauseRequested) {
		// Updates unless both pause flags are set; either flag alone still allows updating.
		return !appPauseRequested || !surfacePauseRequested;
	}

	@Override
	public SaveGame getSaveGame() {
		return null;
	}

	@Override
	public void startGame(float screenHeight) {
	}

	@Override
	public void onUpdate(float dt) {
	}

	@Override
	public void rebuild() {
	}

	@Override
	public GameSnapshot getSnapshot() {
		return null;
	}
}
