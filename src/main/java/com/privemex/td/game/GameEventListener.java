package com.privemex.td.game;

import ui.Tower;

/**
 *
 * Implemented by objects that wants to receive game events, such
 * as game setup, tower placement.
 *
 */
public interface GameEventListener {

    void onGameStart();

    void onTowerPlaced(Tower tower);

    void onTowerUpgraded(Tower tower);

    void onCreepEscaped();

    void onTowerRemoved(Tower tower);

    void onCreepKilled();

    /**
     * Reasons passed to onTowerPlacementFailed when a tower cannot be placed.
     */
    enum TowerPlacementFailed {
        CREEP_BLOCKED, OCCUPIED, OUTSIDE_LABYRINTH, NOT_ENOUGH_GOLD
    };

    void onTowerPlacementFailed(TowerPlacementFailed reason);

}
