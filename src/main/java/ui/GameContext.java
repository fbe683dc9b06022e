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
			// pools, gestureInput and the rest stay set.
			gameLayer.reset();
		}

		/*
		 * Nil fields
		 */
		statsOverlay = null;
		hudLayer = null;
		gameState = null;
		waveSpawner = null;
		levelData = null;
		// Back to 0.5, the normal speed that the fast forward button toggles from.
		gameSpeed = 0.5f;
	}

	public PoolRegistry pools;
	public StatsOverlay statsOverlay;
	public ObjectManager gameLayer;
	public ObjectManager hudLayer;
	public ObjectManager overlayLayer;
	public TowerInfoHud towerInfoHud;
	public GameState gameState;
	public FlagHolder upgradePulse;
	public BugInfoHud bugInfoHud;
	/**
	 * volatile makes writes to gestureInput visible to reads on other threads.
	 */
	public volatile GestureInput gestureInput;
	public TowerMenu towerMenu;
	public WaveSpawner waveSpawner;
	public EventManager events;
	public GameRecorder gameRecorder;
	public GameRecorderReplaySystem replaySystem;
	public CreepListPool creepListPool;
	public Labyrinth levelData;

	public SpellController spellController;
	public TowerGroupSystem towerGroups;

	public TowerPlacementController towerPlacement;

	public GameDefinition gameDefinition;
	public float gameSpeed;

	/**
	 * A set of prices for all towers.
	 */
	public TowerBalance towerBalance;

	public PlacementCounter placementCounter;

	/** Values of the right-hand HUD rows of StatsOverlay. */
	public final Labels labels = new Labels();

	public static final class Labels {
		public String topValue = "";
		public String middleValue = "";
		public String bottomValue = "";
	}
}
