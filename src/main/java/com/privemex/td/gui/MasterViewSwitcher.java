/*
 * Decides which screen the tower defense activity shows and drives the game surface, ads, shop
 * round trips, license prompts and saved games. The constructor registers this object for activity
 * lifecycle callbacks. `initViews` must then run once the controller's `glView` exists: it sets up
 * ads, builds one `ViewSwitch` per screen and starts the menu game. A game start that passes
 * through the shop is parked in `pendingStart` until `handleMenuResult` gets request code 4. A
 * view switch delayed by a showing interstitial is parked in `pendingResume` until the next
 * `onActivityResume`. Game events arrive through `handle`, and the saved game is cached in
 * `savedGame` and mirrored under a preference key.
 */
package com.privemex.td.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.game.saveresume.SavedGameBean;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.resources.ShopModel;
import com.privemex.td.shop.ShopActivity;
import com.privemex.td.sounds.MusicPlayer;
import com.google.common.base.Optional;

import ui.ActivityHolder;
import ui.ActivityLogger;
import ui.AdController;
import ui.AdFlags;
import ui.AdLayoutCallback;
import ui.AdManager;
import ui.AdManagerLifecycle;
import ui.AdPlacement;
import ui.AdRegistry;
import ui.Analytics;
import ui.AnalyticsTracker;
import ui.BuildConfig;
import ui.CampaignMenu;
import ui.ChallengeMenuPage;
import ui.DiamondInventory;
import ui.DismissAndFinishListener;
import ui.DownloadCancelListener;
import ui.DownloadCancelRunnable;
import ui.ErrorReporter;
import ui.EventHandler;
import ui.GameSnapshot;
import ui.FinishOnConfirmListener;
import ui.FullVersionLink;
import ui.GameOverPresenter;
import ui.GameStatsReporter;
import ui.GamesPlayedCounter;
import ui.InGameMenuPresenter;
import ui.InterstitialProvider;
import ui.LevelSnapshot;
import ui.LicenseChecker;
import ui.LifecycleListener;
import ui.LifecycleRegistry;
import ui.MainMenuPresenter;
import ui.MazeDownloadTask;
import ui.MazeHintCallback;
import ui.MazeStartRunnable;
import ui.MenuCallback;
import ui.NoOpScreen;
import ui.PlayBackHandler;
import ui.PrefetchTask;
import ui.PreferenceStore;
import ui.ResumeGameRunnable;
import ui.SaveGameSerializer;
import ui.ScenarioInfo;
import ui.ScreenRunnable;
import ui.StartGameTask;
import ui.SurfaceController;
import ui.StopThreadTask;
import ui.SwitcherCallback;
import ui.TextDownloadTask;
import ui.ThreeButtonDialog;
import ui.Toasts;
import ui.ViewSwitch;
import ui.ViewSwitchTask;
import ui.GameScreenSwitchTask;

import dk.lantevik.gui.GamePreferenceActivity;
import dk.lantevik.opengl.GameAndSurfaceThreadManager;
import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.views.GameActivity;
import dk.lantevik.views.ViewAnimatorCheckDrawn;

public final class MasterViewSwitcher extends EventHandler implements LifecycleListener {

    /**
     * Static, so it is shared by every instance; `queueGameStart` sets it to the uptime clock on
     * each call.
     */
    public static long lastSwitchMillis;
    public final TowerDefenseActivity activity;
    public final SurfaceController gameController;
    /**
     * Null until `initViews` looks it up in the root view.
     */
    private ViewAnimatorCheckDrawn outerSwitcher;
    private ViewAnimator innerSwitcher;
    private SurfaceView glSurface;

    /**
     * Read and written only through the static accessors below; the other methods here never touch
     * it.
     */
    private boolean transitionRunning;
    private boolean mazeDisplayed;
    /** Whether the message of the day was shown at this start. */
    private boolean messageShown;

    /**
     * Last maze started by `resumeSavedGame`, `playSharedMaze` or `startMazeWithShop`.
     * `restartCurrentMaze` passes it back into `startMazeWithShop`, and `showShop` checks it for
     * the tutorial shortcut.
     */
    private ScenarioInfo currentMaze = null;
    /**
     * Stays false until `markAdsReady` is called; until then `refreshAds` never suspends or shows
     * interstitials.
     */
    private boolean adsReady = false;

    /**
     * Game start waiting on the shop. `startMazeWithShop` sets it, `runPendingAction` or
     * `handleMenuResult` runs and clears it, and a cancelled shop clears it. While it is present,
     * `onActivityPause` does not open the in-game menu.
     */
    private Optional<? extends Runnable> pendingStart = Optional.absent();
    /**
     * `ViewSwitchTask` deferred by `queueGameStart` while an interstitial shows;
     * `onActivityResume` runs it once and then clears it.
     */
    private Optional<? extends Runnable> pendingResume = Optional.absent();

    /**
     * Counts game overs only in license-checked builds with an unlicensed user. It is never reset
     * here, so once it reaches 3 every later `showUnlicensedDialog` call shows the dialog.
     */
    private int gameOverCount;

    /**
     * Replaced by a new task on each `startBackgroundTask` call and cancelled by `returnToMenu`.
     */
    private GameScreenSwitchTask backgroundTask;
    private PrefetchTask secondaryTask;

    /**
     * Tells a `ViewSwitch` what to draw behind its view. `Color` and `Image` come with a color
     * value or a resource id, and `KeepLast` is used only by the game screen.
     */
    public enum BackgroundType {
        Color,
        Image,
        KeepLast
    }

    /**
     * `showShop` maps `START_GAME` to request code 4 and `RETURN_TO_CAMPAIGN_FIND_RECOMMENDED` to
     * 3, and `handleMenuResult` reacts to those codes.
     */
    public enum ShopReturnAction {
        RETURN_TO_CAMPAIGN_FIND_RECOMMENDED,
        START_GAME
    }

    /**
     * Event categories that `handle` accepts; it casts the category, so any other enum type passed
     * in throws `ClassCastException`.
     */
    public enum UiEventCode {
        GAME_OVER,
        PAUSE,
        FINISHED_MAZE_DISPLAY,
    }

    private LicenseChecker licenseChecker;

    /**
     * When true at game over, the ad controller is refreshed and the flag is cleared. It is public
     * so other code can set it; every write in this class sets it to false.
     */
    public boolean interstitialPending;
    /**
     * Lazily loaded cache of the stored save; null means it has not been loaded yet or has been
     * cleared.
     */
    private SavedGameBean savedGame = null;

    /**
     * `Ads` is used for the ordinary screens, and `InnerHidden` and `ViewHidden` for the two
     * hidden views.
     */
    public enum ViewType {
        Ads, Adless, ViewHidden, InnerHidden;
    }

    private ViewSwitch gameOverView;
    private ViewSwitch ingameMenuView;
    private ViewSwitch challengeMenuView;
    private ViewSwitch mainMenuView;
    private ViewSwitch campaignMenuView;
    private ViewSwitch messageView;
    private ViewSwitch fallbackView;
    private ViewSwitch gameScreenView;
    private ViewSwitch currentView;
    private ViewSwitch innerHiddenView;
    private ViewSwitch hiddenView;
    /**
     * Holds the result of the last interstitial show call; any activity result clears it in
     * `handleMenuResult`.
     */
    private boolean adShowing;

    /**
     * These static accessors let helper classes read and write private state. Each setter returns
     * the value it stored.
     */
    public static ViewSwitch setCurrentView(MasterViewSwitcher switcher, ViewSwitch view) {
        switcher.currentView = view;
        return view;
    }

    public static ViewAnimatorCheckDrawn getOuterSwitcher(MasterViewSwitcher switcher) {
        return switcher.outerSwitcher;
    }

    public static boolean setTransitionRunning(MasterViewSwitcher switcher, boolean running) {
        switcher.transitionRunning = running;
        return running;
    }

    public static ViewSwitch getMainMenuView(MasterViewSwitcher switcher) {
        return switcher.mainMenuView;
    }

    /**
     * Always returns true and never clears the flag.
     */
    public static boolean markAdsReady(MasterViewSwitcher switcher) {
        switcher.adsReady = true;
        return true;
    }

    public static void triggerBackgroundTask(MasterViewSwitcher switcher) {
        switcher.startBackgroundTask();
    }

    public static ViewSwitch getGameScreenView(MasterViewSwitcher switcher) {
        return switcher.gameScreenView;
    }

    public static ViewSwitch getHiddenView(MasterViewSwitcher switcher) {
        return switcher.hiddenView;
    }

    public static ViewSwitch getCurrentView(MasterViewSwitcher switcher) {
        return switcher.currentView;
    }

    public static ViewAnimator getInnerSwitcher(MasterViewSwitcher switcher) {
        return switcher.innerSwitcher;
    }

    public static SurfaceView getGlSurface(MasterViewSwitcher switcher) {
        return switcher.glSurface;
    }

    public static boolean isTransitionRunning(MasterViewSwitcher switcher) {
        return switcher.transitionRunning;
    }

    public static boolean setMazeDisplayed(MasterViewSwitcher switcher, boolean displayed) {
        switcher.mazeDisplayed = displayed;
        return displayed;
    }

    public static boolean isMazeDisplayed(MasterViewSwitcher switcher) {
        return switcher.mazeDisplayed;
    }

    public final void setMessageShown(boolean shown) {
        messageShown = shown;
    }


    /**
     * Registers this object with the activity so the lifecycle callbacks below fire. Views are not
     * built here, so only `initViews` makes the view fields usable.
     */
    public MasterViewSwitcher(Context context, View view, TowerDefenseActivity activity, SurfaceController gameController) {
        super();
        this.activity = activity;
        this.gameController = gameController;
        activity.addListener(this);
        this.backgroundTask = new GameScreenSwitchTask(this);
        this.secondaryTask = new PrefetchTask(this);

    }


    /**
     * Order matters here. Ads come first so `AdManager.instance` exists before any `ViewSwitch` is
     * built. The views are then created, and the surface starts last. Throws
     * `IllegalStateException` if the controller has no `glView`.
     */
    public final void initViews(View rootView) {
        initAds();
        licenseChecker = new LicenseChecker(activity, this);

        this.outerSwitcher = (ViewAnimatorCheckDrawn) rootView.findViewById(R.id.mainOuterSwitcherAdless);

        this.innerSwitcher = (ViewAnimator) rootView.findViewById(R.id.mainInnerSwitcherWithAds);
        this.glSurface = (SurfaceView) rootView.findViewById(R.id.glsurfaceview);

        // Each `ViewSwitch` gets this switcher, a view type, an index, a background kind with its
        // value, a flag, and a presenter bound to a subview of the root layout.
        gameOverView = new ViewSwitch(this, ViewType.Ads, 2, BackgroundType.Color, 0xb0000000, true,
                new GameOverPresenter(this, rootView.findViewById(R.id.view_gameover)));
        ingameMenuView = new ViewSwitch(this, ViewType.Ads, 1, BackgroundType.Color, 0xB0_00_00_00, true,
                new InGameMenuPresenter(this, rootView.findViewById(R.id.menu_ingame)));

        mainMenuView = new ViewSwitch(this, ViewType.Ads, 0, BackgroundType.Image, R.raw.loadingimage_480, false,
                new MainMenuPresenter(this, rootView.findViewById(R.id.view_menu_main)));
        campaignMenuView = new ViewSwitch(this, ViewType.Ads, 4, BackgroundType.Image, R.drawable.menu_background,
                false,
                new CampaignMenu(this, rootView.findViewById(R.id.view_menu_campaign)));
        challengeMenuView = new ViewSwitch(this, ViewType.Ads, 5, BackgroundType.Image, R.drawable.menu_background,
                false,
                new ChallengeMenuPage(this, rootView.findViewById(R.id.view_menu_challenge)));

        gameScreenView = new ViewSwitch(this, ViewType.Ads, 3, BackgroundType.KeepLast, 0x00000000, true, new NoOpScreen());
        messageView = new ViewSwitch(this, ViewType.Ads, 6, BackgroundType.Color, 0xB0_00_00_00, false, new MazeHintCallback(this));

        innerHiddenView = new ViewSwitch(this, ViewType.InnerHidden, 0, BackgroundType.Image, R.drawable.menu_background, false, new MenuCallback(this));
        // The hidden and fallback views use the short constructor, which takes only a type and a
        // handler.
        hiddenView = new ViewSwitch(this, ViewType.ViewHidden, new PlayBackHandler(this));

        fallbackView = new ViewSwitch(this, ViewType.Ads, new PlayBackHandler(this));
        // The fallback view starts out marked as having its ad loaded.
        fallbackView.adLoaded = true;

        // The main menu is the starting view, so key presses before any switch go to
        // `MainMenuPresenter`.
        currentView = mainMenuView;
        // glView must already exist, and bootstrapped must be set before initSurface, which throws
        // otherwise.
        SurfaceController controller = this.gameController;
        if (controller.glView == null) {
            throw new IllegalStateException("GL Surface not created initialisation - createGlGame not called.");
        }
        // The update thread is stopped before `bootstrapped` is set. `initSurface` then asks for a
        // restart and starts the menu game, and `System.gc()` only requests a collection before
        // that.
        controller.updateThread.requestStop();
        controller.bootstrapped = true;
        System.gc();
        initSurface();
    }

    /**
     * Releases any existing controller before building a new `AdManager`, so repeated calls do not
     * keep the old one. The manager is created, published as the singleton, started and registered
     * for lifecycle callbacks under the registry lock. The final `load` then reads
     * `AdManager.instance`, which was set inside that block.
     */
    public final void initAds() {
        AdFlags.enabled = true;
        boolean licensed = ActivityHolder.adsEnabled();
        if (getAdController() != null) {
            getAdController().release();
        }
        AdPlacement adPlacement = new AdPlacement(
                activity.getString(R.string.packagename_fullversion),
                new FullVersionLink(activity, false),
                new FullVersionLink(activity, true),
                false);
        // Position 4 plus these layout rules pin the ad to the top right of its parent.
        adPlacement.position = 4;
        adPlacement.init();
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adPlacement.layoutParams.add(adParams);
        TowerDefenseActivity a = this.activity;
        AdLayoutCallback layoutCallback = new AdLayoutCallback(this);
        synchronized (AdRegistry.lock()) {
            AdManager manager = new AdManager(a, licensed, true, R.id.adstub, adPlacement, layoutCallback);
            AdManager.instance = manager;
            manager.start();
            LifecycleRegistry.instance.register(new AdManagerLifecycle(manager));
        }
        // `SwitcherCallback` is added only when `adsEnabled()` returned true at the start of this
        // call.
        if (licensed) {
            AdManager.instance.getListeners().add(new SwitcherCallback(this));
        }
        getAdController().load("Std", 0);
    }


    /**
     * Returns null before any `AdManager` exists, so the first `initAds` call skips the release.
     */
    public static AdController getAdController() {
        AdManager manager = AdManager.instance;
        return manager != null ? manager.controller : null;
    }


    /**
     * Runs the given runnable through a `StopThreadTask` executed on the controller's activity
     * with the update thread as its argument.
     */
    public final void postToGlThread(Runnable runnable) {
        SurfaceController controller = this.gameController;
        new StopThreadTask(controller, runnable).execute(controller.activity,
                new GameAndSurfaceThreadManager[]{controller.updateThread});
    }

    /**
     * Pauses the game and the GL view. A visible game with no pending start, other than a
     * player-maze showing, then opens the in-game menu. Any exception is reported with the
     * finishing flag and not rethrown.
     */
    @Override
    public final void onActivityPause() {
        boolean finishing = activity.isFinishing();
        try {
            gameController.pauseGame();
            gameController.glView.onPause();
            if (gameController.visible) {
                if (!pendingStart.isPresent() && gameController.currentGame.gameType != GameDefinition.GameType.SHOW_PLAYER_MAZES) {
                    startGame();
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(new RuntimeException("onActivityPause: isfinishing=" + finishing, e));
        }
    }

    /**
     * Player-maze games are resumed directly here, because `onActivityPause` did not open the
     * in-game menu for them. After that, any deferred view switch runs exactly once.
     */
    @Override
    public final void onActivityResume() {
        if (gameController.visible) {
            gameController.glView.onResume();
            if (gameController.currentGame.gameType == GameDefinition.GameType.SHOW_PLAYER_MAZES) {
                gameController.resumeGame();
            }
        }
        gameController.glView.onResume();
        if (pendingResume.isPresent()) {
            pendingResume.get().run();
            pendingResume = Optional.absent();
        }
    }

    @Override
    public final void onActivityDestroy() {
        if (licenseChecker != null) {
            licenseChecker.destroy();
        }
    }

    /**
     * Pauses the running game, shows the in-game menu with the update thread's snapshot and pauses
     * the music. Throws if the game is not visible, so callers check `gameController.visible`
     * first.
     */
    public final void startGame() {
        if (!gameController.visible) {
            throw new IllegalStateException("Game should be started when this is called");
        }
        gameController.pauseGame();
        ingameMenuView.show(gameController.updateThread.getSnapshot());
        MusicPlayer.getInstance().pause();
    }

    /**
     * Unless the user is ad-free, an interstitial is attempted, which may set `adShowing`. With an
     * ad showing and `delay` false, the switch waits for the next resume; in every other case it
     * runs now. For example, `adShowing` true with `delay` true still runs immediately.
     */
    public final void queueGameStart(boolean delay) {
        lastSwitchMillis = SystemClock.uptimeMillis();
        Runnable runnable = new ViewSwitchTask(this);
        if (!ActivityHolder.isAdFree()) {
            loadInterstitial(true);
        }
        if (adShowing && !delay) {
            this.pendingResume = Optional.of(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Shows the main menu with menu music and cancels the background task. A `MENU_BACKGROUND`
     * game is simply resumed; any other or absent game restarts the menu game through
     * `initSurface`.
     */
    public final void returnToMenu() {
        mainMenuView.show(null);
        MusicPlayer.getInstance().playMenuMusic();
        if (backgroundTask == null) {
            throw new IllegalStateException("no async");
        }
        backgroundTask.cancel();
        GameDefinition game = gameController.currentGame;
        if (game != null && game.gameType == GameDefinition.GameType.MENU_BACKGROUND) {
            gameController.resumeGame();
        } else {
            initSurface();
        }
    }

    public final void resetToMenu() {
        this.gameController.stopGame();
        returnToMenu();
    }

    /**
     * Reached from `FINISHED_MAZE_DISPLAY`. It reads `currentGame.scenario` after `stopGame`, so
     * `currentGame` must still be set at that point. Challenge mazes return to the challenge page
     * and others to the campaign page.
     */
    public final void showAfterMaze() {
        this.gameController.stopGame();
        if (gameController.currentGame.scenario.challenge) {
            hideChallengeView();
        } else {
            hideMenuView();
        }
    }

    /**
     * A null save is reported, cleared from preferences and announced by a toast. Otherwise the
     * stored save is cleared before the game starts, so it can be resumed only once.
     */
    public final void resumeSavedGame(SavedGameBean savedGame) {
        MusicPlayer.getInstance().playGameMusic();
        if (savedGame == null) {
            ErrorReporter.report(new IllegalStateException("Savegame suddenly null"));
            clearSavedGame();
            Toasts.showToast(ActivityHolder.activity, "Sorry, but we lost your save game. Issue has been reported", true);
        } else {
            GameDefinition game = savedGame.createGameDefinition();
            interstitialPending = false;
            currentMaze = game.scenario;
            clearSavedGame();
            gameController.startGame(game);
            startBackgroundTask();
        }
    }

    /**
     * Raises the stored value under the hint key to the maze difficulty, but never lowers it. For
     * example, stored 2 and difficulty 4 becomes 4, while difficulty 1 leaves 2.
     */
    public final void playSharedMaze(ScenarioInfo mazeInfo, String challengeMaze) {
        String hintKey = MazeHintCallback.hintPrefKey(mazeInfo.scenarioType);
        if (mazeInfo.difficulty > SettingsHolder.getSettings().getInt(hintKey)) {
            SettingsHolder.getSettings().putInt(hintKey, mazeInfo.difficulty);
        }
        showUnlicensedDialog();
        interstitialPending = false;
        this.currentMaze = mazeInfo;
        gameController.startGame(new GameDefinition(GameDefinition.GameType.SHOW_PLAYER_MAZES, mazeInfo, null, challengeMaze));
        startBackgroundTask();
    }

    /**
     * `pendingStart` is set before branching because both `runPendingAction` and `showShop` with
     * `START_GAME` need it present. Challenges are tracked with a "scenario-toughness" segment and
     * start at once; other mazes go through the shop.
     */
    public final void startMazeWithShop(ScenarioInfo maze) {
        showUnlicensedDialog();
        if(maze.challenge) {
           String segments =  maze.challengeScenario + "-" + maze.toughness;
            AnalyticsTracker.trackEvent("td_challenge_start", segments,"",1L);

        }
        this.currentMaze = maze;
        pendingStart = Optional.of(new StartGameTask(this, maze));

        if (maze.challenge) {
            runPendingAction();
        } else {
            showShop(ShopReturnAction.START_GAME);
        }
    }

    /**
     * Pauses the game and picks the request code that `handleMenuResult` later receives. It then
     * either runs the pending start at once or hides the menus and opens `ShopActivity`.
     */
    private void showShop(ShopReturnAction purpose) {
        gameController.pauseGame();
        // request codes are handled in handleMenuResult
        int requestCode;
        switch (purpose) {
            case START_GAME:
                if (!pendingStart.isPresent()) {
                    throw new IllegalStateException("null pending @ showShop");
                } else {
                    requestCode = 4;
                }
                break;

            case RETURN_TO_CAMPAIGN_FIND_RECOMMENDED:
                requestCode = 3;
                break;
            default:
                requestCode = 2;
        }
        // tutorial maze: start directly instead of opening the shop
        boolean startDirectly = false;
        if (currentMaze != null && currentMaze.isTutorial()) {
            int totalSpent = ShopModel.computeTotalSpent();
            // The Integer.MAX_VALUE test short-circuits before the sum, so a saturated spend total
            // skips the shop without overflowing totalSpent plus the diamond count. Otherwise a tutorial
            // skips the shop only while spend plus diamonds stay at or under 25: 10 spent and 15
            // diamonds makes 25, which starts directly, while 26 opens the shop.
            startDirectly = requestCode == 4
                    && (totalSpent >= Integer.MAX_VALUE || totalSpent + DiamondInventory.getDiamondCount() <= 25);
        }
        if (startDirectly) {
            runPendingAction();
        } else {
            // The inner hidden view is shown while the shop activity is on top.
            innerHiddenView.show(null);
            this.activity.startActivityForResult(new Intent(activity, ShopActivity.class), requestCode);
        }
    }


    /**
     * Requires `bootstrapped`, which only `initViews` sets, so calling this earlier throws.
     */
    private void initSurface() {
        interstitialPending = false;
        SurfaceController controller = this.gameController;
        if (!controller.bootstrapped) {
            throw new IllegalStateException("Surface initialisation not completed - bootstrap not called.");
        }
        controller.updateThread.requestRestart();
        controller.startMenuGame();
    }



    public final void restartCurrentMaze() {
        this.gameController.stopGame();
        // currentMaze must be set, because startMazeWithShop reads maze.challenge.
        startMazeWithShop(currentMaze);
    }

    /**
     * The old task is cancelled, and a fresh task is built for each run instead of reusing the old
     * one.
     */
    private void startBackgroundTask() {
        this.backgroundTask.cancel();
        this.backgroundTask = new GameScreenSwitchTask(this);
        backgroundTask.execute(activity, new Void[0]);
    }

    /**
     * Shows the hidden view, resumes the game and music, and discards the stored save.
     */
    public final void continueFromHidden() {
        hiddenView.show(null);
        this.gameController.resumeGame();
        clearSavedGame();
        MusicPlayer.getInstance().resume();
    }

    /**
     * Readiness comes entirely from the current view's controller.
     */
    public final boolean isCurrentViewReady() {
        return this.currentView.controller.isReady();
    }

    public final void openPreferences() {
        activity.startActivityForResult(new Intent(this.activity, GamePreferenceActivity.class), 0);
    }


    /**
     * Code 0 reapplies music settings and code 3 opens the campaign page. Code 4, when cancelled,
     * drops the pending start and opens the campaign page; on success it runs the pending start
     * once. A success with nothing pending logs when logging is enabled, then opens the in-game
     * menu if the game is visible, otherwise the campaign page. Other codes only clear
     * `adShowing`.
     */
    public final void handleMenuResult(int requestCode, int resultCode) {
        adShowing = false;
        switch (requestCode) {
            case 0: // back from the preferences screen
                MusicPlayer.getInstance().updateFromSettings();
                break;
            case 3:
                showMenuView();
                break;
            case 4:
                if (resultCode == Activity.RESULT_CANCELED) {
                    pendingStart = Optional.absent();
                    hideMenuView();
                    break;
                }
                if (!pendingStart.isPresent()) {
                    if (ActivityLogger.enabled) {
                        Log.e("TdGame", "No pending game, ", new RuntimeException("a stacktrace"));
                    }

                    if (gameController.visible) {
                        startGame();
                    } else {
                        hideMenuView();
                    }
                    break;
                }
                pendingStart.get().run();
                pendingStart = Optional.absent();
                break;
            default:
                break;
        }
    }

    /**
     * On game over, a pending interstitial is refreshed first and the game counter is recorded.
     * The unlicensed counter is updated, then the game stops and the game-over view appears.
     * Finally a non-maze interstitial is attempted.
     */
    @Override
    public final void handle(Enum<?> category, GameSnapshot data) {
        switch ((UiEventCode) category) {
            case GAME_OVER:
                if (interstitialPending) {
                    getAdController().refresh();
                    interstitialPending = false;
                }
                LevelSnapshot s = (LevelSnapshot) data;
                PreferenceStore.getInstance().record(GameActivity.gamesPlayedPref, GamesPlayedCounter.GAME_OVER);
                // Only license-checked builds with an unlicensed user count here; the third such
                // game over arms `showUnlicensedDialog`.
                if (BuildConfig.licenseCheck && !ActivityHolder.isLicensed()) {
                    licenseChecker.onGameOver();
                    gameOverCount++;
                    Analytics.instance.track("UNLIC_GAMEOVER",5);
                }
                this.gameController.stopGame();
                gameOverView.show(s);
                loadInterstitial(false);
                break;
            case PAUSE:
                LevelSnapshot pausedSnapshot = (LevelSnapshot) data;
                // Pause events are ignored while the game is not visible, so a hidden game stays
                // as it is.
                if (gameController.visible) {
                    gameController.pauseGame();
                    ingameMenuView.show(pausedSnapshot);
                    MusicPlayer.getInstance().pause();
                }
                break;
            case FINISHED_MAZE_DISPLAY:
                showAfterMaze();
                break;
        }
    }

    /**
     * With a saved game, shows a dialog that has only Resume and New Game, since the second button
     * is hidden. Without one, `gotoChallenge` true opens the challenge page and false opens the
     * campaign page.
     */
    public final void promptResumeOrNew(final boolean gotoChallenge) {
        final SavedGameBean savedGame = loadSavedGame();
        if (savedGame != null) {
            final TowerDefenseActivity a = activity;
            ThreeButtonDialog builder = new ThreeButtonDialog(a)
                    .setTitle("Resume Game?")
                    .setHelpText("You have a saved game. Do you want to resume this or delete it and start a new?");
            Dialog dialog = builder
                    .setPrimaryButton("Resume Saved", new ResumeGameRunnable(a, savedGame))
                    .setTertiaryButton("New Game", new ScreenRunnable(gotoChallenge, a)).getDialog();
            builder.hideSecondaryButton();
            dialog.show();
        } else {
            if (gotoChallenge) {
                hideChallengeView();
            } else {
                showMenuView();
            }
        }
    }


    /**
     * Opens the campaign page with `false` and starts menu music. `showMenuView` opens the same
     * page with `true` and leaves the music alone.
     */
    public final void hideMenuView() {
        MusicPlayer.getInstance().playMenuMusic();
        campaignMenuView.show(false);
    }

    public final void hideChallengeView() {
        MusicPlayer.getInstance().playMenuMusic();
        challengeMenuView.show(false);
    }

    /**
     * The download key is the encoded challenge for challenge mazes and the difficulty index
     * otherwise. The message shows the index plus one, so difficulty 0 reads "difficulty 1". The
     * download starts before the dialog appears: OK hands the downloader to `MazeStartRunnable`,
     * while Cancel and back both cancel it.
     */
    public final void showOtherPlayersMazes(ScenarioInfo mazeInfo) {

        final TowerDefenseActivity activity = this.activity;
        int lvlIndex = mazeInfo.difficulty;

        final MazeDownloadTask downloader = new MazeDownloadTask(mazeInfo);

        String level;
        String message;
        if (mazeInfo.challenge) {
            level = "bestMazes." + GameStatsReporter.encodeChallenge(mazeInfo.challengeScenario, mazeInfo.toughness);
            message = "Here you can see endgame maze from other players for \"" + mazeInfo.getTitle() + "\" on \"" + mazeInfo.getDifficultyLabel() + "\".";
        } else {
            level = "bestMazes." + lvlIndex;
            message = "Here you can see endgame maze from other players for \"" + mazeInfo.getTitle() + "\" difficulty " + (lvlIndex + 1) + ".";
        }

        downloader.download(activity, new String[]{"http://mazes.example/td/mazes/" + level});
        ThreeButtonDialog builder = new ThreeButtonDialog(activity).setTitle("Other Players' Mazes")
                .setHelpText(message);
        Dialog dialog = builder.
                setPrimaryButton(
                        "OK",
                        new MazeStartRunnable(
                                this,
                                downloader)
                )
                .setSecondaryButton("Cancel",
                        new DownloadCancelRunnable(
                                downloader)
                )
                .setOnCancelListener(
                        new DownloadCancelListener(
                                downloader)
                )
                .getDialog();
        builder.hideTertiaryButton();
        dialog.show();
    }

    public final void showMessage(TextDownloadTask message) {
        messageView.show(message);
    }

    public final void showMenuView() {
        campaignMenuView.show(true);
    }


    /**
     * Play/pause opens the in-game menu when the game is visible, or resumes a suspended game. The
     * visible check comes first, so it wins if both hold. Every other key goes to the current
     * view's controller.
     */
    public final boolean onKeyPressed(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && gameController.visible) {
            startGame();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && gameController.isSuspended()) {
            continueFromHidden();
            return true;
        }
        return currentView.controller.onKeyPressed(keyCode);
    }

    /**
     * Shows nothing unless license checking is on, the user is unlicensed and at least 3 game
     * overs were counted. The dialog cannot be cancelled, so only its two buttons close it.
     */
    private void showUnlicensedDialog() {
        if (!BuildConfig.licenseCheck || ActivityHolder.isLicensed()) {
            return;
        }
        if (gameOverCount < 3) {
            return;
        }
        ActivityHolder.setLicenseState(false, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.unlicensed_dialog_title);
        builder.setMessage(R.string.unlicensed_server_error_dialog_body);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_purchase, new FinishOnConfirmListener(activity));
        builder.setNegativeButton(R.string.button_close, new DismissAndFinishListener(activity));
        builder.show();
    }

    /**
     * `pendingStart` must be present, because `get()` on an absent Guava `Optional` throws
     * `IllegalStateException`. It runs once and is cleared.
     */
    private void runPendingAction() {
        pendingStart.get().run();
        pendingStart = Optional.absent();
    }

    /**
     * `adShowing` changes only when ads are enabled; otherwise it keeps its previous value.
     */
    private void loadInterstitial(boolean maze) {
        InterstitialProvider interstitials = AdManager.instance.interstitials;
        if (ActivityHolder.adsEnabled()) {
            adShowing = interstitials.show(maze, "");
        }
    }

    /**
     * Does nothing if the manager is not ready or an interstitial is already showing. Once ads are
     * ready, a visible game suspends interstitials, and otherwise a pending one is shown and its
     * result is kept in `adShowing`.
     */
    public final void refreshAds() {
        AdManager ads = AdManager.instance;
        if (!AdManager.isReady() || ads.interstitials.isShowing()) {
            return;
        }
        if (adsReady && gameController.visible) {
            ads.interstitials.suspend();
        }
        if (!gameController.visible && adsReady) {
            adShowing = AdManager.instance.interstitials.showPending();
        }
    }

    /**
     * Clears both the preference entry and the cache, so the next `loadSavedGame` returns null.
     */
    public final void clearSavedGame() {
        SettingsHolder.getSettings().remove("PREF_KEY_SAVED_GAME");
        savedGame = null;
    }

    /**
     * Deserializes the stored save at most once per cache fill. It returns null when there is no
     * cache and no preference entry.
     */
    public final SavedGameBean loadSavedGame() {
        if (savedGame == null && SettingsHolder.getSettings().contains("PREF_KEY_SAVED_GAME")) {
            savedGame = (SavedGameBean) SaveGameSerializer.deserialize(SettingsHolder.getSettings().getString("PREF_KEY_SAVED_GAME"));
        }
        return savedGame;
    }

}
