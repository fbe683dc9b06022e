package com.privemex.td.gamedefinition;

/**
 * Which types of games exists
 */
public enum GameDefinition$GameType {
    /**
     * A game that is running as a menu background
     */
    MENU_BACKGROUND,

    /**
     * A normal game
     */
    GAME,

    /**
     * A game in which the player mazes are shown
     */
    SHOW_PLAYER_MAZES
}
