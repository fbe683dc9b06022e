/*
 * Picks the screen task for a game definition and hands it to the game thread manager. It also
 * switches system UI between low profile and visible as games start, stop, pause and resume. The
 * visible and paused flags together report a suspended game. startGame and stopGame throw
 * IllegalStateException until bootstrapped is set.
 */
package ui;

import android.view.ViewStub;

import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.gamedefinition.GameDefinition.GameType;

import dk.lantevik.androidapi14.SystemUIFlag;
import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.opengl.GameAndSurfaceThreadManager;
import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;
import dk.lantevik.views.GameEventActivity;

/**
 * Controls the surface view and its game thread.
 */
public final class SurfaceController {
	public final GameEventActivity activity;
	public GLSurfaceView glView;
	public final ViewStub stub;
	public boolean bootstrapped;
	private GameCallback currentCallback;
	public GameAndSurfaceThreadManager updateThread;
	public GameDefinition currentGame;
	public boolean visible;
	private boolean paused;

	public SurfaceController(GameEventActivity activity, ViewStub stub) {
		if (stub == null) {
			throw new IllegalArgumentException("null stub");
		}
		this.activity = activity;
		this.stub = stub;
		visible = false;
	}

	/**
	 * Launches a game in the view of the specified class.
	 */
	public void startGame(GameDefinition game) {
		if (!bootstrapped) {
			throw new IllegalStateException("Surface initialisation not completed - bootstrap not called.");
		}

		currentGame = game;
		// Menu background runs continuously without changing the visible and paused flags or
		// system UI.
		if (game.gameType == GameType.MENU_BACKGROUND) {
			updateThread.setTask(new GameLevelScreen(game), GameUpdateState.CONTINUOUS);
		}
		else if (game.gameType == GameType.SHOW_PLAYER_MAZES) {
			updateThread.setTask(new MazeHintScreen(game), GameUpdateState.CONTINUOUS);
			enterLowProfile();
		}
		else {
			// Only this branch records the screen in currentCallback.
			currentCallback = new GameLevelScreen(game);
			updateThread.setTask(currentCallback, GameUpdateState.CONTINUOUS);
			enterLowProfile();
		}
	}

	/**
	 * Starts the first level as the main menu's background game.
	 */
	public void startMenuGame() {
		// Uses level 0 from the scenario factory, with null for the two remaining definition
		// arguments.
		startGame(new GameDefinition(GameType.MENU_BACKGROUND, ScenarioFactory.createLevel(0), null, null));
	}

	private void enterLowProfile() {
		visible = true;
		paused = false;
		SystemUIFlag.setLowProfile(glView);
	}

	public void stopGame() {
		if (!bootstrapped) {
			throw new IllegalStateException("Surface initialisation not completed - bootstrap not called.");
		}

		// Reset to default state.
		updateThread.setUpdateState(GameUpdateState.DISCONTINUOUS_AND_PAUSED_PHYSICS);
		showUi();
	}

	public void showUi() {
		visible = false;
		paused = false;
		SystemUIFlag.setVisible(glView);
	}

	public void pauseGame() {
		// Same update state as stopGame, but visible is kept, so isSuspended can report true.
		updateThread.setUpdateState(GameUpdateState.DISCONTINUOUS_AND_PAUSED_PHYSICS);
		paused = true;
		SystemUIFlag.setVisible(glView);
	}

	public void resumeGame() {
		updateThread.setUpdateState(GameUpdateState.CONTINUOUS);
		paused = false;
		SystemUIFlag.setLowProfile(glView);
	}

	public boolean isSuspended() {
		// True only after pauseGame while a started game is shown; resumeGame, showUi or stopGame
		// clear it.
		return visible && paused;
	}
}
