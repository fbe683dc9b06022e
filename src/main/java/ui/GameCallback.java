package ui;

import dk.lantevik.gameplatform.savegame.SaveGame;

/**
 * Callback interface for games that will be called by the {@link ui.GameStateSync}.
 */
public interface GameCallback {

	/**
	 * Called when the thread wants to know if the game should pause.
	 */
	boolean shouldPause(boolean appPauseRequested, boolean surfacePauseRequested);

	/**
	 * Returns the save game of the current game state.
	 */
	SaveGame getSaveGame();

	/**
	 * Per-frame hook. NullGameCallback implements it, onUpdate and onPause as empty methods.
	 */
	void onTick(float dt);

	void onUpdate(float dt);

	void onPause();

	/**
	 * Returns a snapshot of the current game state.
	 */
	GameSnapshot getSnapshot();
}
