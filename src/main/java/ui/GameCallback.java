package ui;

import dk.lantevik.gameplatform.savegame.SaveGame;

/**
 * Callback interface for games that will be called by the {@link ui.GameStateSync}.
 */
public interface GameCallback {

	/**
	 * Called when the thread wants to know if the game should update.
	 */
	boolean shouldUpdate(boolean appPauseRequested, boolean surfacePauseRequested);

	/**
	 * Returns the save game of the current game state.
	 */
	SaveGame getSaveGame();

	/**
	 * Sets up the game on a screen of the given height. NullGameCallback implements it, onUpdate and rebuild as empty methods.
	 */
	void startGame(float screenHeight);

	void onUpdate(float dt);

	void rebuild();

	/**
	 * Returns a snapshot of the current game state.
	 */
	GameSnapshot getSnapshot();
}
