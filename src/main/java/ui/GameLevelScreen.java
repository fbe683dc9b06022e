/*
 * Runs one game. start builds the game layer and its systems in the shared GameContext. It then
 * restores a saved game, starts a replay, or loads the stored start maze for auto-building, and
 * adds the HUD for anything but a menu background. Each onUpdate first places any pending
 * auto-build towers, then updates the game layer at the scaled speed, and posts at most one
 * game-over or replay-finished message to the UI handler. getSnapshot and getSaveGame read the
 * same context objects, so they reflect the scene that start built last.
 */
package ui;

import com.privemex.td.R;
import com.privemex.td.game.labyrinth.towers.TowerAttribute;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.game.saveresume.SavedGameBean;
import com.privemex.td.game.saveresume.SavedGameRecorderBean;
import com.privemex.td.game.saveresume.SavedGameStateBean;
import com.privemex.td.game.saveresume.SavedLabyrinthSystem;
import com.privemex.td.game.saveresume.SavedWaveSystemBean;
import com.privemex.td.game.systems.GameState;
import com.privemex.td.game.systems.GameState.GamePhase;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.gamedefinition.GameDefinition.GameType;
import com.privemex.td.gui.MasterViewSwitcher.UiEventCode;
import com.privemex.td.resources.GameRecorder;
import com.privemex.td.resources.GameRecorderReplaySystem;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.gameplatform.systems.SavedTimeSystemBean;
import dk.lantevik.resources.SettingsHolder;

/**
 * The in-game screen of one game definition: builds the level, then runs it frame by frame until
 * the game is won or lost. A definition with a saved game resumes it; one named with a recording
 * replays it.
 */
public final class GameLevelScreen implements GameCallback {
	private final GameDefinition definition;
	private final GameContext context;
	private ObjectManager stage;
	private ScaleTimer clock;
	private boolean gameOverPosted;
	/**
	 * The maze stored when play was last pressed on this map, as "type;tile;level;" triples, and
	 * the next of them to build.
	 */
	private String[] startLayout;
	/**
	 * Index into startLayout of the next triple's type entry; it moves on by 3 for every triple
	 * handled.
	 */
	private int startIndex;

	public GameLevelScreen(final GameDefinition definition) {
		this.definition = definition;
		this.context = GameContext.instance;
	}

	@Override
	public final boolean shouldUpdate(final boolean appPauseRequested, final boolean surfacePauseRequested) {
		// True unless both pauses are requested, so the game keeps updating while only one of the
		// two is asked for.
		return !appPauseRequested || !surfacePauseRequested;
	}

	/**
	 * Sets up the game on a screen of the given height.
	 */
	@Override
	public final void startGame(final float screenHeight) {
		// definition.savedGame may be null, and then start begins a new game.
		start(screenHeight, definition.savedGame);
	}

	/**
	 * Builds the scene again and goes on with the game as it stood.
	 */
	@Override
	public final void rebuild() {
		// Taken before context.reset and start, since getSaveGame reads the live context objects
		// that start replaces. A game that is over, or not of type GAME, gives null here, so the
		// rebuild begins afresh instead of restoring.
		final SavedGameBean save = (SavedGameBean) getSaveGame();
		context.reset();
		start(ActivityHolder.settings.screenHeight, save);
	}

	private void start(final float screenHeight, final SavedGameBean save) {
		setUpScene(screenHeight);
		final GameState state = context.gameState;
		// A named definition without a save is a replay: auto-build is ended, the replay system
		// reads the recording under that name, and no start maze is loaded.
		if (definition.name != null && save == null) {
			state.endAutoBuild();
			context.replaySystem = new GameRecorderReplaySystem(definition.name);
		}
		context.events.notifyGameStart();
		if (save != null) {
			state.endAutoBuild();
			restore(save);
		} else if (definition.name == null) {
			// The key comes from the current maze grid, so each map keeps its own layout. With no
			// stored value the array holds fewer than three entries, and the first autoBuild ends
			// auto-build at once.
			startLayout = SettingsHolder.getNonBackupablePrefs().getString(MazeStartKeys.mazeStartKey(context.levelData.grid), "").split(";");
		}
		if (definition.gameType != GameType.MENU_BACKGROUND) {
			setUpHud();
		}
	}

	@Override
	public final void onUpdate(final float frameMs) {
		final GameState state = context.gameState;
		// Runs every frame once a layout is loaded; after auto-build has ended, its loop places
		// nothing more.
		if (startLayout != null) {
			autoBuild(state);
		}
		// The phase leaves AUTO_BUILDING only once auto-build is over, whether the triples ran out
		// or the player placed a tower.
		if (!state.autoBuildActive && state.getPhase() == GamePhase.AUTO_BUILDING) {
			state.setPhase(GamePhase.BUILDING);
		}
		// Game speed 0.5 is normal speed, where the game runs in real time.
		stage.update(frameMs * context.gameSpeed * 2);
		// gameOverPosted, cleared in setUpScene, limits this to one message per scene; only
		// GAME-type definitions post at all.
		if (!gameOverPosted && state.isGameOverStopped() && definition.gameType == GameType.GAME) {
			gameOverPosted = true;
			final LevelSnapshot snapshot = (LevelSnapshot) getSnapshot();
			// A replay ends with the maze display and records nothing.
			if (context.replaySystem != null) {
				DeferredMessage.post(UiEventCode.FINISHED_MAZE_DISPLAY, snapshot, ActivityHolder.handler);
			} else {
				// Only a game that ended with lives left marks the recorded play under the
				// snapshot's key.
				if (state.getLives() > 0) {
					RecordedPlayPrefs.setRecordedPlay(2, snapshot.recordKey);
				}
				DeferredMessage.post(UiEventCode.GAME_OVER, snapshot, ActivityHolder.handler);
			}
		}
	}

	@Override
	public final GameSnapshot getSnapshot() {
		// Before startGame no scene exists, so the snapshot carries only the definition.
		if (stage == null) {
			return new LevelSnapshot(definition);
		}
		return new LevelSnapshot(definition, context.gameState, clock, context.levelData, context.gameRecorder);
	}

	/**
	 * The running game as a saved game; null for a game that is over or is no player's game.
	 */
	@Override
	public final SaveGame getSaveGame() {
		// Before the scene is built, the definition's own save, possibly null, is handed back as
		// it came.
		if (stage == null) {
			return definition.savedGame;
		}
		if (definition.gameType != GameType.GAME || context.gameState.isGameOver()) {
			return null;
		}
		// Each running system is captured through its own bean, together with the scenario's
		// level, difficulty, queen and challenge fields.
		final SavedGameBean save = new SavedGameBean();
		final ScenarioInfo scenario = definition.scenario;
		save.labSystem = new SavedLabyrinthSystem(context.levelData);
		save.waveSystem = new SavedWaveSystemBean(context.waveSpawner);
		save.gameState = new SavedGameStateBean(context.gameState);
		save.gameRecorder = new SavedGameRecorderBean(context.gameRecorder);
		// The next placement id is saved so that restore can continue numbering from it.
		save.idGenerator = context.placementCounter.nextId;
		save.savedTimeBean = new SavedTimeSystemBean(clock);
		save.isChallengeGame = scenario.challenge;
		save.challengeGameType = scenario.challengeScenario;
		save.challengeLevel = scenario.toughness;
		save.scenarioType = scenario.scenarioType;
		save.level = scenario.level;
		save.difficulty = scenario.difficulty;
		save.savedQueen = scenario.queen;
		return save;
	}

	private void setUpScene(final float screenHeight) {
		final GameContext context = this.context;
		final ScenarioInfo scenario = definition.scenario;
		// Cleared per scene, so a rebuilt game can post game over again and does not keep an old
		// replay system.
		gameOverPosted = false;
		context.replaySystem = null;
		// Made only when the context has no pool, so a rebuild reuses one that is still set.
		if (context.creepListPool == null) {
			context.creepListPool = new CreepListPool(30);
		}
		// Must be set before any GameSystem is constructed, because GameSystem's constructor adds
		// itself to context.gameLayer.
		stage = context.gameLayer = new ObjectManager(16, 16, 16, 0);
		context.overlayLayer = new ObjectManager(5, 2, 2, 0);
		context.hudLayer = new ObjectManager(64, 32, 32, 8);
		// Touches queued by the activity are dispatched first in every update.
		stage.addObject(context.gestureInput = new GestureInput());
		// The same clock is shared through ActivityHolder.clock and is saved and restored through
		// the time bean.
		stage.addObject(ActivityHolder.clock = clock = new ScaleTimer());
		context.gameDefinition = definition;
		context.placementCounter = new PlacementCounter();
		context.events = new EventManager();
		context.towerBalance = new TowerBalance(definition.maxUpgradeLevels, scenario.challenge);
		stage.addObject(context.levelData = new Labyrinth(scenario.labyrinth, screenHeight));
		final TowerPreviewNode background = new TowerPreviewNode(scenario.icon, ScenarioLayouts.getLowerLeftCorner(scenario.scenarioType),
				ScenarioLayouts.getLabyrinthDimensions(scenario.scenarioType));
		stage.addObject(background);
		stage.addObject(context.gameState = new GameState(definition));
		context.upgradePulse = new FlagHolder();
		stage.addObject(context.waveSpawner = new WaveSpawner());
		stage.addObject(context.towerGroups = new TowerGroupSystem());
		stage.addObject(context.spellController = new SpellController());
		context.gameRecorder = new GameRecorder();
		final Camera camera = new Camera();
		camera.resetView();
		// The viewport is 39 units narrower than the screen. The background is then fitted to it,
		// the zoom set to its minimum, and the view centred on the screen's middle, in that order.
		camera.setViewport(ActivityHolder.settings.screenWidth - 39f, ActivityHolder.settings.screenHeight);
		background.drawFit(camera, camera.getViewport());
		camera.setZoom(camera.getMinZoom());
		camera.centerOn(new Vector2(ActivityHolder.settings.screenWidth / 2f, ActivityHolder.settings.screenHeight / 2f));
		stage.addObject(ActivityHolder.camera = camera);
		// The HUD and overlay layers are added as the game layer's last objects, after the camera.
		stage.addObject(context.hudLayer);
		stage.addObject(context.overlayLayer);
	}

	/**
	 * The player's controls: tower placement, info panels, the tower menu with the HUD buttons, and
	 * the tutorial on the first maze.
	 */
	private void setUpHud() {
		final GameContext context = this.context;
		final ObjectManager hud = context.hudLayer;
		// The placement and info controllers join the game layer, while the menu and the stats
		// overlay go to the HUD layer.
		stage.addObject(context.towerPlacement = new TowerPlacementController());
		stage.addObject(context.towerInfoHud = new TowerInfoHud());
		stage.addObject(context.bugInfoHud = new BugInfoHud());
		hud.addObject(context.towerMenu = new TowerMenu(definition.maxUpgradeLevels));
		hud.addObject(context.statsOverlay = new StatsOverlay(SettingsHolder.getSettings().getBoolean(R.string.prefKeyShowFPS)));
		context.events.addListener(new TowerPlacementFailedHandler());
		// Tutorial steps are added to the HUD in teaching order, each as its own object.
		if (definition.scenario.isTutorial()) {
			final GameObject[] steps = { new DragPlantStep(), new PressPlayStep(), new UpgradeTipStep(true, true), new GroupBugStep(),
					new KillRewardStep(), new BugEscapedStep(), new StickyToggleStep(), new WaveInfoStep(), new PinchZoomStep() };
			for (final GameObject step : steps) {
				hud.addObject(step);
			}
		}
	}

	private void restore(final SavedGameBean save) {
		// Restored into the objects setUpScene has just made; the labyrinth bean restores itself
		// without being handed context.levelData.
		save.gameState.restoreState(context.gameState);
		save.labSystem.restoreLabyrinth();
		save.waveSystem.restoreWaveSystem(context.waveSpawner);
		save.gameRecorder.restoreRecorder(context.gameRecorder);
		context.placementCounter.nextId = save.idGenerator;
		save.savedTimeBean.restoreTime(clock);
	}

	/**
	 * Places the towers of the stored maze, each as soon as the cash covers it with its upgrades.
	 * A tower the player places ends the auto-build.
	 */
	private void autoBuild(final GameState state) {
		// Needs a full triple left. For example, "3;41;2;" splits into three entries, so
		// startIndex 0 passes (0 + 2 < 3) and reads type ordinal 3, tile 41 and level 2;
		// startIndex then moves to 3 and the loop ends.
		while (state.autoBuildActive && startIndex + 2 < startLayout.length) {
			// A non-numeric entry throws NumberFormatException, and an ordinal outside TowerType
			// throws ArrayIndexOutOfBoundsException.
			final TowerType type = TowerType.values()[Integer.parseInt(startLayout[startIndex])];
			final int level = Integer.parseInt(startLayout[startIndex + 2]);
			// With too little cash this returns without ending auto-build, so the same triple is
			// tried again on a later frame.
			if (context.towerBalance.getStat(type, level, TowerAttribute.Price) > state.cash) {
				return;
			}
			// A tower type this definition does not offer, or a placement that yields no tower, is
			// skipped but still uses up its triple.
			final Tower tower = definition.isTowerAvailable(type) ? context.levelData.placeTower(type, Integer.parseInt(startLayout[startIndex + 1])) : null;
			for (int i = 0; tower != null && i < level; i++) {
				tower.upgrade();
			}
			startIndex += 3;
		}
		// Reached when the player ended auto-build or when every triple was handled.
		state.endAutoBuild();
	}
}
