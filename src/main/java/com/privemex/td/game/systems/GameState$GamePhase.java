package com.privemex.td.game.systems;

/**
 * What phase the game is in at the moment
 */
public enum GameState$GamePhase {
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
