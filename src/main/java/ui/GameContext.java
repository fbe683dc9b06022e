package ui;

import com.privemex.td.game.systems.GameState;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.resources.GameRecorder;
import com.privemex.td.resources.GameRecorderReplaySystem;

/**
 * Shared game state, reached through the static instance.
 */
public final class GameContext {
	public static GameContext instance;

	/**
	 * Resets the state.
	 */
	public final void reset() {
		/*
		 * Unload layers
		 */
		if (gameLayer != null) {
			// The game layer is reset but kept. Only the fields cleared below are dropped, and
			// camera, selectors and the rest stay set.
			gameLayer.reset();
		}

		/*
		 * Nil fields
		 */
		towerSystem = null;
		hudLayer = null;
		gameState = null;
		waveState = null;
		levelData = null;
		// Back to 0.5, the normal speed that the fast forward button toggles from.
		gameSpeed = 0.5f;
	}

	public PoolRegistry camera;
	public StatsOverlay towerSystem;
	public ObjectManager gameLayer;
	public ObjectManager hudLayer;
	public ObjectManager overlayLayer;
	public TowerInfoHud scoreBoard;
	public GameState gameState;
	public FlagHolder waveController;
	public BugInfoHud mapPaths;
	/**
	 * volatile makes writes to towerSelector visible to reads on other threads.
	 */
	public volatile GestureInput towerSelector;
	public TowerMenu viewState;
	public WaveSpawner waveState;
	public EventManager progress;
	public GameRecorder gameRecorder;
	public GameRecorderReplaySystem replaySystem;
	public CreepListPool soundPlayer;
	public Labyrinth levelData;

	public SpellController boosterInventory;
	public TowerGroupSystem creepGroups;

	public TowerPlacementController towerFactory;

	public GameDefinition gameDefinition;
	public float gameSpeed;

	/**
	 * A set of prices for all towers.
	 */
	public TowerBalance towerPricing;

	public PlacementCounter preferences;

	/** Values of the right-hand HUD rows of StatsOverlay. */
	public final Labels labels = new Labels();

	public static final class Labels {
		public String topValue = "";
		public String middleValue = "";
		public String bottomValue = "";
	}
}
