/*
 * Shows other players' winning mazes as replays, one hint at a time, with left, right and exit
 * buttons. startGame parses hint rows out of the initial definition's name, sorts them and builds
 * the scene. The arrow listeners only set targetIndex; the next onUpdate sees that it differs from
 * currentIndex and calls showMaze, which rebuilds the whole scene for that hint and loads its
 * replay. Each build replaces the layers, game state and camera in the shared GameContext and
 * ActivityHolder. startGame must run before onUpdate does any work.
 */
package ui;

import android.graphics.Paint;

import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.game.systems.GameState;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.resources.GameRecorder;
import com.privemex.td.resources.GameRecorderReplaySystem;
import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.google.common.collect.Lists;

import dk.lantevik.gameplatform.savegame.SaveGame;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MazeHintScreen implements GameCallback{
    /**
     * Sorted hint list, empty when the data failed to parse or held no hint rows.
     */
    List<MazeHint> mazeHints;
    final GameContext gameContext;
    private final int buttonAngle;
    private final Vector2 centerPos;
    private final Vector2 leftPos;
    private final Vector2 rightPos;
    private final Vector2 exitPos;
    /**
     * Root object manager of the current scene, null until setUpScene has run; onUpdate updates
     * only this.
     */
    ObjectManager stage;
    /**
     * Definition of the maze on screen, which ExitMazeListener reads for its snapshot.
     */
    public GameDefinition definition;
    private MazeHint currentHint;
    private float screenHeight;
    /**
     * Index chosen by the arrow listeners; it differs from currentIndex only until the next
     * onUpdate.
     */
    int targetIndex;
    int currentIndex;
    private GameRecorderReplaySystem replaySystem;
    private final GameDefinition initialDefinition;

    @Override
    public final boolean shouldUpdate(final boolean appPauseRequested, final boolean surfacePauseRequested) {
        // Keeps updating unless both the app and the surface asked to pause; either request alone
        // does not stop updates.
        return !appPauseRequested || !surfacePauseRequested;
    }

    @Override
    public final void onUpdate(final float delta) {
        // With no hints no scene was built; the posted exit ends the screen.
        if (stage == null) {
            return;
        }
        if (this.currentIndex != this.targetIndex) {
            // The scene is switched before stage.update, so the new maze's stage is updated in the
            // same frame.
            this.showMaze(targetIndex);
        }
        stage.update(delta);
        if (currentHint != null) {
            final ArbitraryTextSystem textSystem = ActivityHolder.textSystem;
            // The caption labels are requested from the text system on every update while a hint
            // is shown. The difficulty label sits offset by zeroWidth and is skipped when the
            // initial scenario is a challenge, though its text comes from the current definition.
            final TextLabel label = textSystem.createLabel("Another players victory labyrinth", ActivityHolder.settings.screenWidth / 2f, 440, 510, -1, false);
            label.setAlign(Paint.Align.CENTER);
            if (!initialDefinition.scenario.challenge) {
                final TextLabel difficultyLabel = textSystem.createLabel(definition.scenario.getDifficultyLabel(), ActivityHolder.settings.screenWidth / 2f, 440 - textSystem.zeroWidth, 510, -1, false);
                difficultyLabel.setAlign(Paint.Align.CENTER);
            }
        }
        // The viewport width is capped at the tower info HUD's panelX, so the map view stops where
        // the panel starts. For example, width 800 and panelX 700 give 700.
        ActivityHolder.camera.setViewport(Math.min(ActivityHolder.settings.screenWidth, gameContext.towerInfoHud.panelX),ActivityHolder.settings.screenHeight);
    }

    @Override
    public final void startGame(final float screenHeight) {
        // Unpauses and turns off the allocation guard before parsing and scene building.
        ActivityHolder.paused = false;
        // Kept as the screen height handed to each Labyrinth that setUpScene builds.
        this.screenHeight = screenHeight;
        AllocGuard.guardEnabled = false;
        try {
            // Each line of the definition's name is a candidate hint row; parseMazeHints decides
            // which lines count.
            mazeHints = parseMazeHints(initialDefinition.name.split("\n"));
        } catch (final ParseException e) {
            ErrorReporter.report(new IllegalArgumentException("Bad maze-hint data: " + initialDefinition.name,e));
            mazeHints = Lists.newArrayList();
        }
        // With no hints, the exit event is posted at once and no scene is built here, so on a
        // first start stage stays null and onUpdate does nothing.
        if (mazeHints.size() == 0){
            Toasts.showToast(ActivityHolder.activity,"Bad maza-data received from server. Try again tomorrow.", true);
            DeferredMessage.post(MasterViewSwitcher.UiEventCode.FINISHED_MAZE_DISPLAY,new LevelSnapshot(initialDefinition),ActivityHolder.handler);
        } else {
            final int mazeId = mazeHints.get(0).mazeId;
            // A negative mazeId encodes a challenge, decoded into scenarios and toughness; any
            // other id names a regular level. The scene built here is replaced at once by
            // showMaze(0), which builds it again for the first hint and starts its replay.
            final ScenarioInfo scenario = mazeId < 0 ? ScenarioFactory.createChallengeLevel(GameStatsReporter.decodeScenarios(mazeId),GameStatsReporter.decodeToughness(mazeId)) : ScenarioFactory.createLevel(mazeHints.get(0).mazeId);
            this.setUpScene(GameDefinition.fromScenario(scenario));
            this.showMaze(0);
            System.gc();
        }
    }

    private void setUpScene(final GameDefinition aGameDefinition) {
        // Rejects a null definition before the shared context is reset.
        if (aGameDefinition == null) {
            throw new IllegalArgumentException("null");
        }
        definition = aGameDefinition;
        final GameContext context = gameContext;
        context.reset();
        // The creep list pool is created only when the context has none, unlike the layers below,
        // which are always replaced.
        if (context.creepListPool == null) {
            context.creepListPool = new CreepListPool(30);
        }
        final ObjectManager gameLayer = new ObjectManager(16, 16, 16, 0);
        context.gameLayer = gameLayer;
        stage = gameLayer;
        context.overlayLayer = new ObjectManager(5, 2, 2, 0);
        context.placementCounter = new PlacementCounter();
        context.events = new EventManager();
        context.towerBalance = new TowerBalance(aGameDefinition.maxUpgradeLevels,aGameDefinition.scenario.challenge);
        final ScenarioInfo scenario = aGameDefinition.scenario;
        final ObjectManager stage = this.stage;
        // Objects are added to the stage in this order: gesture input, labyrinth, preview node,
        // HUD layer, game state, clock, tower info HUD and camera, followed by the three buttons.
        stage.addObject(context.gestureInput = new GestureInput());
        final Labyrinth levelData = new Labyrinth(scenario.labyrinth,this.screenHeight);
        stage.addObject(context.levelData = levelData);
        final ScaledBitmapDefinitions.Drawable drawable = scenario.icon;
        final ScenarioType scenarioType = aGameDefinition.scenario.scenarioType;
        final TowerPreviewNode node = new TowerPreviewNode(drawable, ScenarioLayouts.getLowerLeftCorner(scenarioType), ScenarioLayouts.getLabyrinthDimensions(scenarioType));
        stage.addObject(node);
        context.gameDefinition = aGameDefinition;
        final ObjectManager hudLayer = new ObjectManager(64, 32, 32, 8);
        context.hudLayer = hudLayer;
        stage.addObject(hudLayer);
        GameState gameState = new GameState(aGameDefinition);
        context.gameState = gameState;
        context.upgradePulse = new FlagHolder();
        stage.addObject(gameState);
        final ScaleTimer timer = new ScaleTimer();
        stage.addObject(ActivityHolder.clock = timer);
        context.towerInfoHud = new TowerInfoHud();
        stage.addObject(context.towerInfoHud);
        // The camera starts 39 narrower than the screen, is fitted to the preview node, zoomed to
        // its minimum and centred on the screen; onUpdate later resets its viewport width.
        final Camera camera = new Camera();
        camera.resetView();
        camera.setViewport(ActivityHolder.settings.screenWidth - 39f,ActivityHolder.settings.screenHeight);
        node.drawFit(camera,camera.getViewport());
        camera.setZoom(camera.getMinZoom());
        final Vector2 center = new Vector2(ActivityHolder.settings.screenWidth / 2f,ActivityHolder.settings.screenHeight / 2f);
        camera.centerOn(center);
        ActivityHolder.camera = camera;
        stage.addObject(camera);
        context.gameRecorder = new GameRecorder();
        // showMaze overwrites this with GAMEOVER_STOPPED right after each setUpScene call it
        // makes.
        context.gameState.setPhase(GameState.GamePhase.AUTO_BUILDING);
        // Buttons are registered with the gesture input read here from GameContext.instance,
        // rather than from the gameContext field.
        final GameContext globalContext = GameContext.instance;
        final BoundsButton leftButton = new BoundsButton(false,buttonAngle,leftPos, "Left",false);
        leftButton.setMirrorCorner(centerPos);
        final BoundsButton rightButton = new BoundsButton(false,buttonAngle,rightPos, "Right",false);
        rightButton.setMirrorCorner(centerPos);
        final BoundsButton exitButton = new BoundsButton(false,buttonAngle,exitPos, "Exit",false);
        exitButton.setMirrorCorner(Vector2.ZERO);
        final SpriteEffect leftArrow = new SpriteEffect(ScaledBitmapDefinitions.Drawable.arrowLeft, false, 505).enableScaleByTexture();
        leftButton.addComponent(leftArrow);
        final SpriteEffect rightArrow = new SpriteEffect(ScaledBitmapDefinitions.Drawable.arrowRight, false, 505).enableScaleByTexture();
        rightButton.addComponent(rightArrow);
        exitButton.addComponent(new SpriteEffect(ScaledBitmapDefinitions.Drawable.exit,false, 505).enableScaleByTexture());
        // Arrow alphas are set from targetIndex before the listeners are attached; both arrow
        // listeners share these same two sprites.
        this.updateArrowButtons(leftArrow,rightArrow);
        leftButton.addListener(new PreviousMazeListener(this, leftArrow, rightArrow));
        rightButton.addListener(new NextMazeListener(this, leftArrow, rightArrow));
        exitButton.addListener(new ExitMazeListener(this));
        stage.addObject(leftButton);
        stage.addObject(rightButton);
        stage.addObject(exitButton);
        globalContext.gestureInput.addTarget(leftButton,10);
        globalContext.gestureInput.addTarget(rightButton,10);
        globalContext.gestureInput.addTarget(exitButton,10);
    }

    /**
     * Gives any arrow that cannot move further alpha 0.5. With one hint, both arrows are 0.5. With
     * three hints: at index 0, left is 0.5 and right is 1; at index 2, left is 1 and right is 0.5;
     * at index 1, both are 1. It reads targetIndex, so it reflects a click before onUpdate has
     * switched the maze.
     */
    final void updateArrowButtons(final SpriteEffect leftArrow, final SpriteEffect rightArrow) {
        leftArrow.setAlpha(1f);
        rightArrow.setAlpha(1f);
        if (this.mazeHints.size() <= 1) {
            leftArrow.setAlpha(0.5f);
            rightArrow.setAlpha(0.5f);
        } else if (this.targetIndex == 0) {
            leftArrow.setAlpha(0.5f);
            rightArrow.setAlpha(1f);
        } else if (this.targetIndex == this.mazeHints.size() - 1) {
            leftArrow.setAlpha(1f);
            rightArrow.setAlpha(0.5f);
        }
    }

    /**
     * Indices rejected by MathUtils.inRange against size - 1 are ignored and leave
     * currentIndex as it was.
     */
    private void showMaze(final int i) {
        if (MathUtils.inRange(i,this.mazeHints.size() - 1)) {
            this.currentIndex = i;
            final MazeHint hint = this.mazeHints.get(i);
            this.currentHint = hint;
            ScenarioInfo scenario;
            if (hint.mazeId < 0) {
                scenario = ScenarioFactory.createChallengeLevel(GameStatsReporter.decodeScenarios(hint.mazeId),GameStatsReporter.decodeToughness(hint.mazeId));
            } else {
                scenario = ScenarioFactory.createLevel(hint.mazeId);
            }
            this.definition = GameDefinition.fromScenario(scenario);
            this.setUpScene(this.definition);
            // Cash is set to the maximum while the replay system is created, then replaced by the
            // hint's count below.
            this.gameContext.gameState.setCash(Integer.MAX_VALUE);
            // Built from the hint's replay column, it replaces any previous replay system; replay
            // is switched on globally at normal speed.
            this.replaySystem = new GameRecorderReplaySystem(hint.replay);
            GameRecorderReplaySystem.setReplayEnabled(true);
            this.replaySystem.setSpeed(1f);
            // Game state mirrors the hint. startTime becomes the wave index, count becomes the
            // cash, and lives become the negated number of creep entries (three entries give -3).
            // The phase is set last.
            this.gameContext.gameState.setWaveIndex(hint.startTime);
            this.gameContext.gameState.setCash(hint.count);
            this.gameContext.gameState.setLives(-hint.creepTypes.size());
            this.gameContext.gameState.setPhase(GameState.GamePhase.GAMEOVER_STOPPED);
            final String caption = "Replay number " + this.currentIndex;
        }
    }

    @Override
    public final void rebuild() {
        final float width = ActivityHolder.settings.screenWidth;
        // Reparses the hints and rebuilds from maze 0, using the screen height.
        // targetIndex is kept, so the next onUpdate returns to the maze that was selected.
        startGame(ActivityHolder.settings.screenHeight);
    }

    @Override
    public final SaveGame getSaveGame() {
        // This screen produces no save game.
        return null;
    }

    @Override
    public final GameSnapshot getSnapshot() {
        // Always snapshots the initial definition, whereas the exit button snapshots the maze on
        // screen.
        return new LevelSnapshot(initialDefinition);
    }

    /**
     * The arrows sit 67.5 either side of a corner at half the screen width and height 60. The
     * exit button's corner is the origin, offset 60 by 60.
     */
    public MazeHintScreen(final GameDefinition aGameDefinition) {
        this.gameContext = GameContext.instance;
        // Integer division, so the angle is 45.
        this.buttonAngle = 90 / 2;
        this.centerPos = new Vector2(ActivityHolder.settings.screenWidth / 2f,60f);
        this.leftPos = new Vector2(-67.5f,0f);
        this.rightPos = new Vector2(67.5f,0f);
        this.exitPos = new Vector2(60f,60f);
        this.initialDefinition = aGameDefinition;
    }

    public static List<MazeHint> parseMazeHints(final String[] lines) throws ParseException {
        // One slot per line, an upper bound since some lines are skipped.
        final ArrayList<MazeHint> hints = Lists.newArrayListWithCapacity(lines.length);
        for (int i = 0; i < lines.length; ++i) {
            // Skips the header row and lines without columns
            if (lines[i].contains(",") && !lines[i].contains("ROW_NUM")) {
                // The -1 limit keeps trailing empty columns, so "1,5,c2w5,p1,10,3,40,2," still
                // gives nine columns with an empty replay.
                final String[] row = lines[i].split(",", -1);
                hints.add(new MazeHint(row));
            }
        }
        // Sorted by MazeHint.compareTo, name then row number. One bad row aborts the whole parse
        // by throwing.
        Collections.sort(hints);
        return hints;
    }
}
