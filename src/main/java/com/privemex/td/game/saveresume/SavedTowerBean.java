/*
 * Records a tower's tile, type and upgrade level, and places the tower again on restore.
 * SavedLabyrinthSystem.restoreLabyrinth calls restoreTower while cash is raised to
 * Integer.MAX_VALUE, and puts the saved cash back afterwards.
 */
package com.privemex.td.game.saveresume;

import com.privemex.td.game.labyrinth.towers.TowerType;

import ui.Labyrinth;
import ui.Tower;
import ui.GameContext;

import java.io.Serializable;

public class SavedTowerBean implements Serializable {

    private static final long serialVersionUID = 1L;
    int towerTile;
    TowerType towerType;
    int upgradeLevel;

    public SavedTowerBean(Tower tower) {
        super();
        this.towerTile = tower.tile;
        this.towerType = tower.type;
        this.upgradeLevel = tower.getUpgradeLevel();
    }

    public final void restoreTower() {
        Labyrinth labyrinth = GameContext.instance.levelData;
        // A null result means the tower could not be placed, and the restore stops with an
        // IllegalStateException.
        Tower tower = labyrinth.placeTower(towerType, towerTile);
        if (tower == null) {
            throw new IllegalStateException("Unable to add tower from savegame");
        }
        // Upgrades one step at a time from the freshly placed tower: upgrade level 2 gives two
        // calls, and level 0 gives none.
        for (int i = 0; i < upgradeLevel; i++) {
            tower.upgrade();
        }
    }
}
