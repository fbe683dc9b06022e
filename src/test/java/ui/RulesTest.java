/*
 * Plays real levels end to end: builds campaign and challenge levels, places, upgrades and sells
 * towers, and runs waves until the game is won or lost. It also saves and resumes a game, replays
 * a recording and casts a spell. setUp fills the static ActivityHolder and GameContext fields the
 * game reads, binds GL through GlState, and installs a handler that stores the posted event type
 * and LevelSnapshot. start resets the shared context before each new screen, and play advances
 * frames until an event has been posted.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.game.saveresume.SavedGameBean;
import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.game.systems.GameState;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.gamedefinition.GameDefinition.GameType;
import com.privemex.td.gui.MasterViewSwitcher.UiEventCode;
import com.privemex.td.gui.challenge.ChallengeScenarios;
import com.privemex.td.gui.challenge.ChallengeToughness;
import com.privemex.td.sounds.MusicPlayer;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.resources.SettingsHolder;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	/**
	 * Last event type and snapshot delivered to the handler; play stops once posted is set.
	 */
	private Enum<?> posted;
	private LevelSnapshot result;
	private GameContext context;

	@Before
	public void setUp() {
		final Application app = RuntimeEnvironment.getApplication();
		SettingsHolder.init(app);
		SettingsHolder.getSettings().putBoolean("pref_KEY_HAS_SHOWN_YOU_LOST_NO_WORRIES3", true);
		MusicPlayer.init(app);
		context = GameContext.instance = new GameContext();
		context.pools = ActivityHolder.pool = new PoolRegistry(30);
		ActivityHolder.settings = new GameSettings();
		ActivityHolder.setScreenSize(800, 480, 1);
		ActivityHolder.renderer = new RenderQueue();
		ActivityHolder.primaryTextures = new TextureLibrary(app);
		ActivityHolder.secondaryTextures = new TextureLibrary(app);
		// The third library, built with 1024, backs all fonts and the text system below.
		ActivityHolder.tertiaryTextures = new TextureLibrary(app, 1024);
		ActivityHolder.primaryRenderables = new GlRenderableList();
		ActivityHolder.secondaryRenderables = new GlRenderableList();
		GlState.bind((GL10) new GlStandIn().getGl());
		// Host from GlSurfaceTest supplies typefaces without running an activity lifecycle.
		ActivityHolder.activity = Robolectric.buildActivity(GlSurfaceTest.Host.class).get();
		ActivityHolder.fonts = new Fonts(ActivityHolder.tertiaryTextures, 16f);
		ActivityHolder.smallFont = ActivityHolder.textFont = ActivityHolder.smallNumberFont = new GlyphFont(ActivityHolder.tertiaryTextures, 15f);
		ActivityHolder.numberFont = ActivityHolder.font = new GlyphFont(ActivityHolder.tertiaryTextures, 20f);
		ActivityHolder.textSystem = new ArbitraryTextSystem(ActivityHolder.tertiaryTextures, 30f);
		ActivityHolder.handler = new EventHandler() {
			@Override
			public void handle(final Enum<?> type, final GameSnapshot snapshot) {
				posted = type;
				result = (LevelSnapshot) snapshot;
			}
		};
	}

	private GameLevelScreen start(final GameDefinition definition) {
		// reset clears the previous level, so a second start in one test begins clean.
		context.reset();
		final GameLevelScreen screen = new GameLevelScreen(definition);
		screen.startGame(480);
		// Set after startGame so the level plays at 1.5 from its first frame.
		context.gameSpeed = 1.5f;
		return screen;
	}

	private GameLevelScreen startRich(final GameDefinition definition) {
		final GameLevelScreen screen = start(definition);
		// Cash is raised after start, so building many towers never fails for lack of money.
		context.gameState.cash = 100000;
		return screen;
	}

	private static GameDefinition lawn() {
		return GameDefinition.fromScenario(ScenarioFactory.createLevel(ScenarioType.Lawn, 1, false));
	}

	/**
	 * Runs frames of 40 ms at fast forward until the game posted its end or the frames run out.
	 */
	private void play(final GameLevelScreen screen, final int frames) {
		for (int i = 0; i < frames && posted == null; i++) {
			// The renderer is updated first each frame, so the previous frame's queued actions are
			// recycled and do not pile up.
			ActivityHolder.renderer.update();
			screen.onUpdate(40);
			// Runs what was posted to the main looper during the frame before the next check reads
			// posted.
			ShadowLooper.idleMainLooper();
		}
	}

	private int tile(final int x, final int y) {
		return context.levelData.layout.index(x, y);
	}

	@Test
	public void campaignAndChallengeLevelsAreBuilt() {
		final ScenarioInfo lawn = lawn().scenario;
		assertFalse(lawn.challenge);
		assertTrue(lawn.waves.length > 0);
		final GameDefinition challenge = GameDefinition.fromScenario(
				ScenarioFactory.createChallengeLevel(ChallengeScenarios.Challenge01, ChallengeToughness.EASY));
		assertTrue(challenge.scenario.challenge);
		// Challenge01 on EASY starts with 80 cash and 20 lives.
		assertEquals(80, challenge.startingCash);
		assertEquals(20, challenge.lives);
		start(challenge);
		final Labyrinth labyrinth = context.levelData;
		// The first tile of spawn route 0 must be reachable for the generated maze to be playable.
		final int entry = labyrinth.grid.getSpawnRoute(0)[0];
		assertTrue(labyrinth.isReachable(0, entry));
	}

	@Test
	public void towersArePlacedUpgradedAndSoldAgainstCashAndMayNotBlockThePath() {
		startRich(lawn());
		final GameState state = context.gameState;
		final Labyrinth labyrinth = context.levelData;
		final Tower tower = labyrinth.placeTower(TowerType.Shooter, tile(5, 2));
		assertEquals(100000 - tower.getPrice(), state.cash);
		final int cost = tower.getUpgradeCost();
		tower.upgrade();
		assertEquals(1, tower.getUpgradeLevel());
		assertEquals(100000 - tower.getPrice(), state.cash);
		assertTrue(cost > 0);
		labyrinth.sellTower(tower.tile);
		assertEquals(100000, state.cash);
		assertNull(labyrinth.getTower(tile(5, 2)));
		// Tile (0, 0) refuses a tower.
		assertNull(labyrinth.placeTower(TowerType.Shooter, tile(0, 0)));

		// A wall of towers across the map: the one that would close it is refused.
		final int height = labyrinth.layout.height;
		// Column 5 gets a tower on every odd row while y + 2 stays below the height, and each
		// placement must succeed.
		for (int y = 1; y + 2 < height; y += 2) {
			assertNotNull(labyrinth.placeTower(TowerType.Shooter, tile(5, y)));
		}
		// Placement at (3, height − 3) must fail and leave spawn route 0's entry reachable.
		assertNull(labyrinth.placeTower(TowerType.Shooter, tile(3, height - 3)));
		assertTrue(labyrinth.isReachable(0, labyrinth.grid.getSpawnRoute(0)[0]));
	}

	@Test
	public void creepsOfAWaveWalkToTheExitAndCostLives() {
		final GameLevelScreen screen = start(lawn());
		final GameState state = context.gameState;
		final int lives = state.getLives();
		context.waveSpawner.setPaused(false);
		play(screen, 30);
		assertEquals(1, state.getWaveIndex());
		assertTrue(context.levelData.creeps.size() > 0);
		// Runs single frames, at most 3000, until a creep reaches the exit and costs a life.
		for (int i = 0; i < 3000 && state.getLives() == lives; i++) {
			play(screen, 1);
		}
		assertTrue(state.getLives() < lives);
		assertFalse(state.pendingIds.isEmpty());
	}

	@Test
	public void aMazeIsPlayedToItsEndAndWon() {
		final GameLevelScreen screen = startRich(lawn());
		final Labyrinth labyrinth = context.levelData;
		for (int y = 1; y + 2 < labyrinth.layout.height; y += 2) {
			// Columns 6 and 14 use odd rows and column 10 the even row below, staggering the
			// walls; every tower is upgraded twice.
			for (final int x : new int[] { 6, 10, 14 }) {
				final Tower tower = labyrinth.placeTower(TowerType.Shooter, tile(x, x == 10 ? y + 1 : y));
				tower.upgrade();
				tower.upgrade();
			}
		}
		final int cash = context.gameState.cash;
		context.waveSpawner.setPaused(false);
		// At most 100000 frames; play returns as soon as GAME_OVER is posted.
		play(screen, 100000);
		assertEquals(UiEventCode.GAME_OVER, posted);
		assertTrue(result.livesLeft > 0);
		assertEquals(screen.getSnapshot().getClass(), LevelSnapshot.class);
		assertEquals(lawn().scenario.waves.length, result.waveCount);
		// Kills must have paid out cash beyond what was left after building.
		assertTrue(context.gameState.cash > cash);
		assertTrue(result.coinsEarned > 0);
	}

	@Test
	public void aMazeWithoutTowersIsLost() {
		final GameLevelScreen screen = start(lawn());
		context.waveSpawner.setPaused(false);
		play(screen, 100000);
		assertEquals(UiEventCode.GAME_OVER, posted);
		// Without towers every life is lost and the game stops in GAMEOVER_STOPPED.
		assertEquals(0, result.livesLeft);
		assertEquals(GameState.GamePhase.GAMEOVER_STOPPED, context.gameState.getPhase());
	}

	@Test
	public void aSavedGameResumesWithTheSameMazeCashLivesAndWave() {
		GameLevelScreen screen = startRich(lawn());
		context.levelData.placeTower(TowerType.Shooter, tile(6, 4)).upgrade();
		context.levelData.placeTower(TowerType.Shooter, tile(9, 8));
		context.waveSpawner.setPaused(false);
		play(screen, 60);
		// The save is taken as text after 60 frames, while creeps are on the map.
		final String text = SaveGameSerializer.serialize(screen.getSaveGame());
		final GameState state = context.gameState;
		final int cash = state.cash;
		final int lives = state.getLives();
		final int wave = state.getWaveIndex();
		final int creeps = context.levelData.creeps.size();
		// Copies the first creep's position, because the creep keeps moving its own Vector2.
		final Vector2 where = new Vector2(((Creep) context.levelData.creeps.getObject(0)).position);

		// The text is read back into a new level, which must restore the towers with their
		// upgrades, the creeps and their positions, and the lives, wave and cash.
		screen = start(((SavedGameBean) SaveGameSerializer.deserialize(text)).createGameDefinition());
		assertEquals(1, context.levelData.getTower(tile(6, 4)).getUpgradeLevel());
		assertNotNull(context.levelData.getTower(tile(9, 8)));
		assertEquals(creeps, context.levelData.creeps.size());
		final Creep first = (Creep) context.levelData.creeps.getObject(0);
		assertEquals(where, first.position);
		assertEquals(lives, context.gameState.getLives());
		assertEquals(wave, context.gameState.getWaveIndex());
		assertEquals(cash, context.gameState.cash);
		// 20 more frames show that the resumed level runs: both towers stay and the first creep
		// moves on.
		play(screen, 20);
		assertEquals(2, context.levelData.towers.getObjectCount());
		assertFalse(where.equals(first.position));
	}

	@Test
	public void aRecordedGameIsReplayedWithTheSameTowers() {
		final GameLevelScreen screen = startRich(lawn());
		final Labyrinth labyrinth = context.levelData;
		labyrinth.placeTower(TowerType.Shooter, tile(6, 4)).upgrade();
		labyrinth.placeTower(TowerType.Shooter, tile(9, 8));
		labyrinth.placeTower(TowerType.Shooter, tile(12, 2));
		labyrinth.sellTower(tile(9, 8));
		// recordKey holds the placements, upgrade and sale made so far.
		final String recording = ((LevelSnapshot) screen.getSnapshot()).recordKey;

		// The recording goes into a new GameDefinition; 50 replayed frames repeat the actions, so
		// tile (9, 8) ends empty after its sale.
		final GameLevelScreen replay = startRich(new GameDefinition(GameType.GAME, lawn().scenario, null, recording));
		play(replay, 50);
		assertEquals(1, context.levelData.getTower(tile(6, 4)).getUpgradeLevel());
		assertNotNull(context.levelData.getTower(tile(12, 2)));
		assertNull(context.levelData.getTower(tile(9, 8)));
	}

	@Test
	public void aBoosterHitsTheCreepsWhereItIsCast() {
		final GameLevelScreen screen = start(lawn());
		context.waveSpawner.setPaused(false);
		play(screen, 40);
		// After 40 frames at least one creep is on the map.
		final Creep creep = (Creep) context.levelData.creeps.toArray()[0];
		final float life = creep.life;
		final CooldownAbility thunder = new ThunderboltSpell(1);
		// Casting at the creep's position damages it and leaves the full cooldown, ratio 1.
		assertTrue(thunder.activate(creep.position));
		assertTrue(creep.life < life);
		assertEquals(1f, thunder.cooldownRatio(), 0);
		assertFalse(thunder.activate(creep.position));
		// Even after update(30000) a second cast is still refused.
		thunder.update(30000);
		assertFalse(thunder.activate(creep.position));
	}
}
