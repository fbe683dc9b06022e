/*
 * Undoes the most recent recorded tower change each time the clear button is activated. Each press
 * pops one ClearEntry from the handler's pendingActions and reverses it: a placed tower is sold,
 * an upgrade is downgraded, a removed tower is placed again with its level and placement stamp
 * restored, and a NONE entry sells everything. While this runs, handler.confirmed is set so that
 * the tower events these reversals raise are not recorded. The handler's panel is hidden once the
 * list is empty.
 */
package ui;

import com.privemex.td.game.components.buttons.ClearButtonHandler;

public final class ClearButtonAction extends ButtonListenerAdapter {
    final ClearButtonHandler handler;
    final GameContext gameContext;

    public ClearButtonAction(ClearButtonHandler handler, GameContext gameContext) {
        this.handler = handler;
        this.gameContext = gameContext;
    }

    @Override
    public void onActivate(Clickable button, boolean inside) {
        SoundEffects.play(SoundEffects.CLEAR_STARTED);
        if (!handler.pendingActions.isEmpty()) {
            // Set before any tower change so ClearButtonListener ignores the events these changes
            // raise; it is cleared again at the end.
            handler.confirmed = true;
            // Entries are undone last in, first out.
            ClearEntry entry = handler.pendingActions.remove(handler.pendingActions.size() - 1);
            switch (entry.action) {
                case ADDED:
                    Tower tower = gameContext.levelData.getTower(entry.tile);
                    if (tower != null) {
                        if (tower.getPlacedAt() == entry.placedAt) {
                            // If placedAt is different, then this tower is different than
                            // that originally in that tile
                            gameContext.gameState.addCash(tower.getPrice() - tower.getSellValue());
                            gameContext.levelData.sellTower(entry.tile);
                            // The recorder is optional; here it gets false, and the downgrade case
                            // passes true.
                            if (gameContext.gameRecorder != null) {
                                gameContext.gameRecorder.recordChange(false);
                            }
                        }
                    }
                    break;

                case UPGRADED:
                    tower = gameContext.levelData.getTower(entry.tile);
                    // As for ADDED, a tower that is gone or another one on the tile is left alone.
                    if (tower == null || tower.getPlacedAt() != entry.placedAt) break;
                    tower.downgrade();
                    if (gameContext.gameRecorder != null) {
                        gameContext.gameRecorder.recordChange(true);
                    }
                    // When a replay system is present, it is told to remove pending upgrades for
                    // this tower.
                    if (gameContext.replaySystem != null) gameContext.replaySystem.removePendingUpgrades(tower);
                    break;

                case REMOVED:
                    // placeTower may return null, and the recorder is still notified in that case.
                    tower = gameContext.levelData.placeTower(entry.towerType, entry.tile);
                    if (tower != null) {
                        // Adds price minus the sell value stored at removal, for example 100 − 70
                        // = 30.
                        gameContext.gameState.addCash(tower.getPrice() - entry.sellValue);
                        // Restores the level and placement stamp, so older entries for this tower
                        // still match it by placedAt.
                        tower.setUpgradeLevel(entry.upgradeLevel);
                        tower.setPlacedAt(entry.placedAt);
                    }
                    if (gameContext.gameRecorder != null) {
                        gameContext.gameRecorder.recordChange(false);
                    }
                    break;

                case NONE:
                    // Sells every tower, and plays the sound only when there was at least one.
                    if (gameContext.levelData.towers.getObjectCount() > 0) {
                        gameContext.levelData.sellAll();
                        SoundEffects.play(SoundEffects.ACTION_COMPLETED);
                    }
                    break;

            }

            if (handler.pendingActions.isEmpty()) {
                handler.panel.setVisible(false);
            }
            handler.confirmed = false;
        }
    }
}
