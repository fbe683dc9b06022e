/*
 * Holds one match's changing state, seeded from a GameDefinition: lives, cash, wave index and
 * phase. Each tick, update ends the game on a loss or once the last wave is passed and the level
 * data is empty. finishGame then moves PLAYING to GAMEOVER_ANIMATING, plays win or lose music and
 * shows a banner. update later moves to GAMEOVER_STOPPED when the 4000 ms timer runs out.
 * GamePhase order matters, because isPlaying and finishGame compare ordinals.
 */
package com.privemex.td.game.systems;

import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.sounds.MusicPlayer;
import com.google.common.collect.Lists;

import ui.ActivityHolder;
import ui.AlphaTween;
import ui.FadeOutRunnable;
import ui.GameContext;
import ui.LostDialogRunnable;
import ui.ObjectManager;
import ui.ScrollingBackground;
import ui.SlideOutRunnable;
import ui.Sprite;
import ui.SpriteComponent;
import ui.GameObject;
import ui.Tween;
import ui.WaveDifficulty;

import dk.lantevik.resources.SettingsHolder;

import java.util.ArrayList;

public final class GameState extends GameObject {
    public int lives;
    public int cash;
    public GameDefinition gameDefinition;
    public int waveIndex;
    public GameState.GamePhase phase;
    public WaveDifficulty board;

    /**
     * Set true by the constructor and reported by isStarted; nothing in this class sets it false.
     */
    private boolean valid;
    /**
     * If the auto-build is still active
     */
    public boolean autoBuildActive;

    public boolean interactive;
    public boolean inputBlocked;
    public boolean stickyEnabled;
    public boolean spawnAllowed;
    /**
     * The time (in ms) when the game over animations will stop.
     */
    private float gameOverTimer;
    private boolean gameOverScheduled;
    public boolean bannerShown;
    public final ArrayList<Integer> pendingIds = Lists.newArrayList();
    public final ArrayList<Integer> processedIds = Lists.newArrayList();
    public boolean victoryChecked;
    public boolean queenEscaped;

    /**
     * Starts in AUTO_BUILDING, so finishGame throws until the phase is moved to PLAYING; flags not
     * set here stay false.
     */
    public GameState(GameDefinition gameDefinition) {
        this.lives = gameDefinition.lives;
        this.cash = gameDefinition.startingCash;
        this.gameDefinition = gameDefinition;
        this.waveIndex = 0;
        this.phase = GameState.GamePhase.AUTO_BUILDING;
        this.board = new WaveDifficulty(gameDefinition);
        this.valid = true;
        this.autoBuildActive = true;
        this.interactive = true;
        this.spawnAllowed = true;
        this.gameOverScheduled = false;
        pendingIds.clear();
        bannerShown = false;
        victoryChecked = false;
    }

    @Override
    public final void update(float delta) {
        // Runs every tick. The game ends when lives reach zero or below, or once waveIndex has
        // passed the last wave and the level data reports cleared. Repeat calls are harmless once
        // the phase is past PLAYING.
        if (lives <= 0 || (!hasMoreWaves() && context.levelData.isEmpty())) {
            // finishGame throws while the phase is AUTO_BUILDING or BUILDING, so these end
            // conditions must not hold before play starts.
            finishGame();
        }
        // The comparison is strict: with a timer of 14000 the phase still animates at scaledTime
        // 14000 and stops on the next tick.
        if (phase == GameState.GamePhase.GAMEOVER_ANIMATING && gameOverTimer < ActivityHolder.clock.scaledTime) {
            phase = GameState.GamePhase.GAMEOVER_STOPPED;
        }
    }

    public final boolean isGameOver() {
        return phase == GameState.GamePhase.GAMEOVER_ANIMATING || phase == GameState.GamePhase.GAMEOVER_STOPPED;
    }

    public final boolean isGameOverStopped() {
        return phase == GameState.GamePhase.GAMEOVER_STOPPED;
    }

    public final void finishGame() {
        // Only the first call during PLAYING does anything; the phase change makes later calls
        // from update fall through.
        if (phase == GameState.GamePhase.PLAYING) {
            // Ends the animation 4000 ms of scaled time from now, so scaledTime 10000 gives 14000.
            gameOverTimer = ActivityHolder.clock.scaledTime + 1500.0f + 1000.0f + 1500.0f;
            phase = GameState.GamePhase.GAMEOVER_ANIMATING;
            // Reaching the end with at least one life is a win; zero or negative lives is a loss.
            boolean victory = lives > 0;
            if (victory) {
                MusicPlayer.getInstance().playWinMusic();
                showBanner(ScaledBitmapDefinitions.Drawable.youWin);
            } else {
                MusicPlayer.getInstance().playLoseMusic();
                showBanner(ScaledBitmapDefinitions.Drawable.youLoose);
                // The stored flag limits the dialog to the first loss; runOnUiThread is used
                // because Android UI must be touched on the main thread.
                if (!SettingsHolder.getSettings().getBoolean("pref_KEY_HAS_SHOWN_YOU_LOST_NO_WORRIES3")) {
                    ActivityHolder.activity.runOnUiThread(new LostDialogRunnable(this));
                    SettingsHolder.getSettings().putBoolean("pref_KEY_HAS_SHOWN_YOU_LOST_NO_WORRIES3", true);
                }
            }
        } else if (phase.ordinal() < GameState.GamePhase.PLAYING.ordinal()) {
            throw new IllegalStateException(phase.toString());
        }
    }

    /**
     * Adds a new sprite to the overlay layer at screen centre, with an alpha tween from 15 to 1
     * over 1500 ms that then runs the fade.
     */
    private static void showBanner(ScaledBitmapDefinitions.Drawable drawable) {
        ObjectManager overlay = GameContext.instance.overlayLayer;
        Sprite banner = new Sprite();
        overlay.addObject(banner);
        banner.position.set(ActivityHolder.settings.screenWidth / 2.0f, ActivityHolder.settings.screenHeight / 2.0f);
        banner.addComponent(new SpriteComponent().showDrawable(drawable, 4005, false)
                .setVisible(true));
        final SlideOutRunnable slideOut = new SlideOutRunnable(banner);
        FadeOutRunnable fade = new FadeOutRunnable(banner, slideOut);
        Tween tween = new AlphaTween()
                .setRange(5 * 3f, 1f).setDuration(1500)
                .setOnFinish(fade);
        banner.addComponent(tween);
    }

    public final int getLives() {
        return lives;
    }

    /**
     * Relies on GamePhase order: true for PLAYING and both game-over phases, false while building.
     */
    public final boolean isPlaying() {
        return phase.ordinal() >= GameState.GamePhase.PLAYING.ordinal();
    }

    public final void scheduleGameOver() {
        if(!gameOverScheduled) {
            gameOverScheduled = true;
            context.gameLayer.addObject(new ScrollingBackground(this));
        }
    }

    public final int getWaveIndex() {
        return waveIndex;
    }

    public final int getCash() {
        return cash;
    }

    /**
     * Whole seconds of game time, the unit of the towers' damage statistics.
     */
    public final int getTick() {
        // Integer division truncates, so 2999 ms of scaled time gives tick 2.
        return (int) (ActivityHolder.clock.scaledTime / 1000);
    }

    /**
     * Towers sell for less once the waves have started.
     */
    public final boolean isRefundReduced() {
        // Because isPlaying stays true after the game ends, the reduced refund also holds in the
        // game-over phases.
        return isPlaying();
    }

    public final boolean isRunning() {
        return phase == GameState.GamePhase.PLAYING;
    }

    public final void addCash(int amount) {
        // No bounds check; a negative amount spends cash and can take it below zero.
        cash += amount;
    }

    public final GameState.GamePhase getPhase() {
        return phase;
    }

    public final void setPhase(GameState.GamePhase phase) {
        // Sets the phase without the music, banner or timer that finishGame applies; moving to
        // PLAYING is what lets finishGame run its ending.
        this.phase = phase;
    }

    public final WaveDifficulty getBoard() {
        return board;
    }

    public final void setLives(int lives) {
        this.lives = lives;
    }

    public final void setCash(int cash) {
        this.cash = cash;
    }

    public final void setWaveIndex(int waveIndex) {
        this.waveIndex = waveIndex;
    }

    public final void endAutoBuild() {
        autoBuildActive = false;
    }

    public final boolean isStarted() {
        return valid;
    }

    public final boolean isSpawnAllowed() {
        return spawnAllowed;
    }

    public final void allowSpawn() {
        spawnAllowed = true;
    }

    public final boolean isInteractive() {
        return interactive;
    }

    /**
     * True while waveIndex is a valid index into the scenario's waves.
     */
    public final boolean hasMoreWaves() {
        // With five waves, indices 0 to 4 return true and 5 returns false, which update combines
        // with empty level data to end the game.
        return waveIndex < gameDefinition.scenario.waves.length;
    }

	/**
	 * What phase the game is in at the moment
	 */
	public enum GamePhase {
	    /**
	     * When towers are being built automatically
	     */
	    AUTO_BUILDING,
	    /**
	     * When the user can build towers
	     */
	    BUILDING,
	    /**
	     * While the game is being played
	     */
	    PLAYING,
	    /**
	     * When the win/lose animation is playing
	     */
	    GAMEOVER_ANIMATING,
	    /**
	     * When the win/lose animation has finished
	     */
	    GAMEOVER_STOPPED
	}
}
