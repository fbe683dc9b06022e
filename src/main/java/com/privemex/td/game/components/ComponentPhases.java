package com.privemex.td.game.components;

/**
 * Defines the various phases the game component update/draw loop consists of.
 * <ul>
 * <li>THINK -- used to change internal state</li>
 * <li>MOVEMENT -- used to update the position</li>
 * <li>MOVE_ATTACHED_OBJECTS -- should be used for registrants that supports the concept of attached objects</li>
 * <li>PRE_DRAW -- Draw is divided into 2 separate phases in order to be able to rearrange on screen objects before perforing the actual draw</li>
 * <li>DRAW -- performs the actual drawing on the canvas</li>
 * <li>CHILD_GAME_OBJECT --- drawing using parent async mode of small objects (such as particles), uses callback instance of child object to call the actual objects physical draw</li>
 * </ul>
 *
 *
 */
public enum ComponentPhases {

    /**
     * used to change internal state
     */
    THINK,
    /**
     * used to update the position
     */
    MOVEMENT,
    /**
     * should be used for registrants that supports the concept of
     * attached objects
     */
    MOVE_ATTACHED_OBJECTS,
    /**
     * Draw is divided into 2 separate phases in order to be able
     * to rearrange on screen objects before perforing the actual draw
     */
    PRE_DRAW,
    /**
     * performs the actual drawing on the canvas
     */
    DRAW,
    /**
     * Declared after DRAW, so iterating values() visits it last; moving it changes its ordinal.
     */
    CHILD_GAME_OBJECT;
}
