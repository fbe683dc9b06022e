/*
 * Snapshot of a tower taken when a change is recorded, holding what ClearButtonAction needs to
 * reverse that change later.
 */
package ui;

import com.privemex.td.game.components.buttons.ClearButtonHandler.Action;
import com.privemex.td.game.labyrinth.towers.TowerType;

public final class ClearEntry {

    final Action action;

    final int upgradeLevel;
    final int tile;
    final TowerType towerType;
    final int placedAt;
    final int sellValue;

    ClearEntry(Tower tower, Action action) {
        this.action = action;
        this.upgradeLevel = tower.getUpgradeLevel();
        this.tile = tower.tile;
        this.towerType = tower.getType();
        this.placedAt = tower.getPlacedAt();
        // Only a removal keeps the sell value, which sets the cash when the tower is placed again;
        // other actions store 0.
        this.sellValue = action == Action.REMOVED
                ? tower.getSellValue()
                : 0;
    }
}
