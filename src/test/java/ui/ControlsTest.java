/*
 * Builds a level screen without the app's own activity: a GLSurfaceView in a plain Activity, a
 * GameRenderThread paused and asked to stop before any task is set, a GL object bound to GlState,
 * and then the GameLevelScreen task and its viewport set-up. Tests then hand MotionEvents straight
 * to the level's gestureInput and step the game with frame(), one 16 ms update plus a render
 * update, on the test thread. Events the game posts and failed tower placements are recorded in
 * lists for the assertions. After each test the surface is detached, GL released and the maze
 * stored by play removed.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.privemex.td.game.GameEventListener.TowerPlacementFailed;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.game.systems.GameState.GamePhase;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.gamedefinition.GameDefinition.GameType;
import com.privemex.td.gui.MasterViewSwitcher.UiEventCode;

import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The in-game controls as GameLevelScreen joins them: touches go through GestureInput to the HUD,
 * the tower menus and the tutorial, one game frame at a time on the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	/**
	 * Every event type the handler receives, in order, so a test can assert that exactly one post
	 * happened.
	 */
	private final List<Enum<?>> posted = new ArrayList<Enum<?>>();
	private final List<TowerPlacementFailed> failures = new ArrayList<TowerPlacementFailed>();
	private Activity window;
	private GameCallback game;
	private GameContext context;

	/** Starts a level as the app does: render thread, GL bootstrap, then the level's set-up. */
	private void start(final ScenarioInfo scenario) {
		// Settings must be initialised before the thread and the level read them.
		SettingsHolder.init(RuntimeEnvironment.getApplication());
		window = Robolectric.buildActivity(Activity.class).setup().get();
		final GLSurfaceView view = new GLSurfaceView(window);
		window.setContentView(view);
		final EventHandler handler = new EventHandler() {
			@Override
			public void handle(final Enum<?> type, final GameSnapshot snapshot) {
				posted.add(type);
			}
		};
		// The thread gets an 800x480 viewport at scale 1 and an update-state listener that ignores
		// every change.
		final GameRenderThread thread = new GameRenderThread(view, Robolectric.buildActivity(GlSurfaceTest.Host.class).get(), handler, new UpdateStateListener() {
			@Override
			public void onStateEnter(final GameUpdateState state, final boolean async) {
			}

			@Override
			public void onStateExit(final GameUpdateState state, final boolean async) {
			}
		}, 800, 480, 1f);
		// The thread is paused and asked to stop before the task is set; frames then run only
		// through frame() on the test thread.
		thread.onPause();
		final GL10 gl = (GL10) new GlStandIn().getGl();
		// GL calls made while the level sets up find this bound object.
		GlState.bind(gl);
		thread.requestStop();
		thread.setTask(new GameLevelScreen(GameDefinition.fromScenario(scenario)), GameUpdateState.DISCONTINUOUS);
		thread.onViewportChanged(gl);
		// The level's update callback, which frame() drives.
		game = thread.renderQueue.callback;
		context = GameContext.instance;
		context.events.addListener(new GameEventAdapter() {
			@Override
			public void onTowerPlacementFailed(final TowerPlacementFailed reason) {
				failures.add(reason);
			}
		});
		// One frame before any touch lets the HUD and its buttons take their places.
		frame();
	}

	@After
	public void stopGlThread() {
		// Replacing the content view detaches the GLSurfaceView from the window.
		window.setContentView(new View(window));
		GlState.release();
		// Play stores the maze for the next game on this map; the other tests start without it.
		if (context != null) {
			SettingsHolder.getNonBackupablePrefs().remove(MazeStartKeys.mazeStartKey(context.levelData.grid));
		}
	}

	private void frame() {
		// One 16 ms game update, then the renderer handles what that update queued.
		game.onUpdate(16);
		ActivityHolder.renderer.update();
	}

	/** Queues a touch at a point in design units, y up, as TowerDefenseActivity hands it on. */
	private void touch(final int action, final Vector2Source at) {
		// Design y grows upward and screen y downward, so y is flipped against pixelHeight; with a
		// pixelHeight of 480, design y 100 becomes screen y 380. The assertion requires the input
		// to accept the event.
		final MotionEvent event = MotionEvent.obtain(0, 0, action, at.x, ActivityHolder.settings.pixelHeight - at.y, 0);
		assertTrue(context.gestureInput.onTouchEvent(event));
	}

	private void tap(final Vector2Source at) {
		touch(MotionEvent.ACTION_DOWN, at);
		touch(MotionEvent.ACTION_UP, at);
		// Touches are only queued, so a frame is needed for the game to act on the tap.
		frame();
	}

	/**
	 * Finds a HUD button by its toString form "[Button: label]"; a missing label fails with an
	 * AssertionError naming it.
	 */
	private SpriteButton hudButton(final String label) {
		final ObjectList<GameObject> buttons = context.towerMenu.menuInput.getObjects();
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).toString().equals("[Button: " + label + "]")) {
				return (SpriteButton) buttons.get(i);
			}
		}
		throw new AssertionError(label);
	}

	/**
	 * World to screen: (world - camera.position) * zoom + origin; with position (100, 0), zoom 2
	 * and origin (400, 240), world (150, 50) maps to (500, 340).
	 */
	private static Vector2 onScreen(final Vector2Source world) {
		final Camera camera = ActivityHolder.camera;
		return new Vector2(world).subtract(camera.position).scale(camera.zoom).add(camera.origin);
	}

	/** Drags a tower from its HUD button and lets go where it lands on the given 2x2 block. */
	private void dragTower(final TowerType type, final int tile) {
		// With a width of 20 tiles, tile 126 is column 6 and row 6, so the finger starts from
		// world point (7.5, 6.75) tiles.
		final int size = context.levelData.tileSize;
		final int width = context.levelData.layout.width;
		// The tower lands one tile left and a quarter tile below the lifted finger, which is two
		// tiles above the real one.
		final Vector2 finger = onScreen(new Vector2((tile % width + 1.5f) * size, (tile / width + 0.75f) * size)).translate(0, -2 * size);
		// Pressing the HUD button lifts a tower of that type; the move and release carry it to the
		// finger point.
		touch(MotionEvent.ACTION_DOWN, hudButton(type.toString()).position);
		touch(MotionEvent.ACTION_MOVE, finger);
		touch(MotionEvent.ACTION_UP, finger);
		frame();
	}

	/**
	 * Turns a column and row into a tile index and requires the tile to accept a tower.
	 */
	private int freeTile(final int x, final int y) {
		final int tile = context.levelData.layout.index(x, y);
		assertTrue(context.levelData.canPlaceTower(tile));
		return tile;
	}

	@Test
	public void towersArePlacedByDragUpgradedAndSoldInTheirMenuAndClearUndoesEachStep() {
		start(ScenarioFactory.createLevel(ScenarioType.Lawn, 1, null));
		final int cash = context.gameState.cash;
		final int tile = freeTile(6, 6);
		dragTower(TowerType.Shooter, tile);
		final Tower tower = context.levelData.getTower(tile);
		assertNotNull(tower);
		assertEquals(TowerType.Shooter, tower.getType());
		assertEquals(cash - tower.getPrice(), context.gameState.cash);
		// Dropping the tower ends the hold.
		assertFalse(context.towerPlacement.isHeld());

		// A start tile of a creep route inside the border is part of the path.
		final TileBoard layout = context.levelData.layout;
		// Searches for the first reserved tile off the border, which a tower must not occupy.
		int path = -1;
		for (int i = 0; i < layout.tiles.length && path < 0; i++) {
			final int x = i % layout.width, y = i / layout.width;
			if (layout.tiles[i].isReserved() && x > 0 && y > 0 && x < layout.width - 1 && y < layout.height - 1) {
				path = i;
			}
		}
		dragTower(TowerType.Shooter, path);
		assertEquals(1, context.levelData.towers.getObjectCount());
		assertEquals(cash - tower.getPrice(), context.gameState.cash);
		// The refused drop is reported once, as OCCUPIED, and costs nothing.
		assertEquals(List.of(TowerPlacementFailed.OCCUPIED), failures);

		// Enough cash for every later step; placed keeps the amount that Clear must restore.
		final int placed = context.gameState.cash = 10000;

		tap(onScreen(tower.position));
		final TowerActionMenu menu = context.towerMenu.towerMenuButtons;
		assertTrue(menu.isShown());
		assertSame(tower, menu.getTower());
		// One more frame after a menu opens before its buttons are tapped, as in every menu use
		// here.
		frame();
		final int upgradeCost = tower.getUpgradeCost();
		tap(onScreen(menuButton(menu, "Upgrade").position));
		assertEquals(1, tower.getUpgradeLevel());
		assertEquals(placed - upgradeCost, context.gameState.cash);

		final SpriteButton clear = hudButton("Clear");
		// Clear undoes the latest step: the upgrade level goes back to 0 and its cost is refunded.
		tap(clear.position);
		assertEquals(0, tower.getUpgradeLevel());
		assertEquals(placed, context.gameState.cash);

		tap(onScreen(tower.position));
		frame();
		tap(onScreen(menuButton(menu, "Info").position));
		assertTrue(context.towerInfoHud.isVisible());
		frame();
		// A tap on empty ground closes the info panel and the tower menu together.
		tap(new Vector2(300, 300));
		assertFalse(context.towerInfoHud.isVisible());
		assertFalse(menu.isShown());
		tap(onScreen(tower.position));
		frame();
		final int sellValue = tower.getSellValue();
		tap(onScreen(menuButton(menu, "Sell").position));
		assertNull(context.levelData.getTower(tile));
		assertFalse(menu.isShown());
		assertEquals(placed + sellValue, context.gameState.cash);

		// The first Clear puts the sold tower back and takes back its sell value; the second
		// undoes the placement, and with nothing left to undo Clear hides itself.
		tap(clear.position);
		assertNotNull(context.levelData.getTower(tile));
		assertEquals(placed, context.gameState.cash);
		tap(clear.position);
		assertNull(context.levelData.getTower(tile));
		assertFalse(clear.isVisible());

		// An upgrade is undone after the sold tower could not be put back: the tile stays empty.
		dragTower(TowerType.Shooter, tile);
		tap(onScreen(context.levelData.getTower(tile).position));
		frame();
		tap(onScreen(menuButton(menu, "Upgrade").position));
		tap(onScreen(menuButton(menu, "Sell").position));
		// With no cash the sold tower cannot be paid back, so both Clear taps leave the tile
		// empty.
		context.gameState.cash = 0;
		tap(clear.position);
		tap(clear.position);
		assertNull(context.levelData.getTower(tile));

		// The wave strip at the right edge opens the bug info panel; a tap anywhere closes it.
		tap(new Vector2(ActivityHolder.settings.screenWidth - 10, 200));
		assertTrue(context.bugInfoHud.visible);
		frame();
		tap(new Vector2(300, 300));
		assertFalse(context.bugInfoHud.visible);
	}

	/**
	 * Same label match as hudButton, but over the tower menu's own buttons.
	 */
	private static SpriteButton menuButton(final TowerActionMenu menu, final String label) {
		final ObjectList<GameObject> buttons = menu.getObjects();
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).toString().equals("[Button: " + label + "]")) {
				return (SpriteButton) buttons.get(i);
			}
		}
		throw new AssertionError(label);
	}

	/** Two fingers already down when a level is built: its input first gets a two-finger move. */
	@Test
	public void aPinchMoveWithNoPinchBegunLeavesTheGameRunning() throws InterruptedException {
		start(ScenarioFactory.createLevel(ScenarioType.Lawn, 1, null));
		// Two pointers with ids 0 and 1, at x 300 and 400.
		final MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		final MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = 300;
		at[1].x = 400;
		// A two-finger move with no down event before it, as when fingers are already on screen
		// while the level is built.
		context.gestureInput.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		// The input is handled on a thread of its own, so that a hang shows as a failure.
		final Thread input = new Thread(new Runnable() {
			@Override
			public void run() {
				context.gestureInput.update(16);
			}
		});
		// A daemon thread cannot keep the JVM alive if the update hangs; join waits up to ten
		// seconds and the isAlive check turns a hang into a failure.
		input.setDaemon(true);
		input.start();
		input.join(10000);
		assertFalse(input.isAlive());
		// The game still answers input after that move: Play starts the waves.
		tap(hudButton("Fast Forward").position);
		assertFalse(context.waveSpawner.isPaused());
	}

	/** While the panel slides in, a frost tower's next slow value is hidden with its current one. */
	@Test
	public void theInfoPanelHidesAFrostTowersValuesWhileItSlides() throws Exception {
		start(ScenarioFactory.createLevel(ScenarioType.Lawn, 1, null));
		context.gameState.cash = 10000;
		final int tile = freeTile(6, 6);
		dragTower(TowerType.Frost, tile);
		tap(onScreen(context.levelData.getTower(tile).position));
		frame();
		tap(onScreen(menuButton(context.towerMenu.towerMenuButtons, "Info").position));
		// The panel slides by real time: a tenth of a second takes it part way.
		Thread.sleep(100);
		game.onUpdate(16);
		// The label's visible field is private, so it is read by reflection.
		final java.lang.reflect.Field visible = TextLabel.class.getDeclaredField("visible");
		visible.setAccessible(true);
		final ObjectList<ActionEntry> drawn = ActivityHolder.renderer.getActions();
		int row = 0;
		for (int i = 0; i < drawn.size(); i++) {
			// Text labels drawn at y 80 are the panel's row of values; both must still be hidden
			// while the panel slides.
			if (drawn.get(i).target instanceof TextLabel && drawn.get(i).y == 80f) {
				row++;
				assertFalse((Boolean) visible.get(drawn.get(i).target));
			}
		}
		assertEquals(2, row);
	}

	/** Maze hints with no rows show a toast and post the end; the frames before it pass. */
	@Test
	public void mazeHintsWithNoRowsPostTheEnd() {
		start(ScenarioFactory.createLevel(ScenarioType.Lawn, 1, null));
		// A SHOW_PLAYER_MAZES game whose maze data is an empty string, so there are no rows to
		// show.
		final MazeHintScreen hints = new MazeHintScreen(new GameDefinition(GameType.SHOW_PLAYER_MAZES, context.gameDefinition.scenario, null, ""));
		hints.startGame(480);
		hints.onUpdate(16);
		// The end event is posted through the main looper, so the looper must run before posted is
		// checked.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(UiEventCode.FINISHED_MAZE_DISPLAY), posted);
	}

	@Test
	public void playStartsTheWavesThenTogglesFastForwardAndPausePostsPause() {
		start(ScenarioFactory.createLevel(ScenarioType.Lawn, 1, null));
		final SpriteButton play = hudButton("Fast Forward");
		// Waves wait until Play is pressed.
		assertTrue(context.waveSpawner.isPaused());
		tap(play.position);
		assertFalse(context.waveSpawner.isPaused());
		frame();
		assertEquals(GamePhase.PLAYING, context.gameState.getPhase());
		tap(play.position);
		// Further taps on the same button change the speed, first to 1.5 and then to 0.5.
		assertEquals(1.5f, context.gameSpeed, 0f);
		tap(play.position);
		assertEquals(0.5f, context.gameSpeed, 0f);

		tap(hudButton("Pause").position);
		// Pause is also posted through the main looper and must be its only post.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(UiEventCode.PAUSE), posted);
	}

	@Test
	public void theTutorialAdvancesOnThePlayersActions() {
		final ScenarioInfo first = ScenarioFactory.createLevel(ScenarioType.Lawn, 0, null);
		assertTrue(first.isTutorial());
		start(first);
		final ObjectManager hud = context.hudLayer;
		// The tutorial steps are objects on the HUD layer, found here by class.
		final DragPlantStep drag = hud.findObject(DragPlantStep.class);
		final PressPlayStep press = hud.findObject(PressPlayStep.class);
		assertNotNull(drag);
		assertEquals(2, drag.sprites.size());
		// Play does nothing before the first plant.
		tap(hudButton("Fast Forward").position);
		// Before the first plant, Play is ignored and the waves stay paused.
		assertTrue(context.waveSpawner.isPaused());

		dragTower(TowerType.Shooter, freeTile(4, 4));
		frame();
		// Planting removes the drag step and starts the press-play step.
		assertNull(hud.findObject(DragPlantStep.class));
		assertTrue(press.started);
		assertEquals(2, press.sprites.size());

		tap(hudButton("Fast Forward").position);
		frame();
		frame();
		// After Play and two frames the press-play step has been replaced by PlantMorePlantsStep.
		assertNull(hud.findObject(PressPlayStep.class));
		assertNotNull(hud.findObject(PlantMorePlantsStep.class));
	}
}
