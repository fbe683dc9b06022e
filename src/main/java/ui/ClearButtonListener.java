/*
 * Records tower upgrades, placements and removals as ClearEntry items for the clear button to
 * undo. It skips any event raised while handler.confirmed marks an undo in progress. Each new
 * entry pushes back the handler's timer and shows its panel.
 */
package ui;

import com.privemex.td.game.components.buttons.ClearButtonHandler;
import com.privemex.td.game.components.buttons.ClearButtonHandler.Action;

public final class ClearButtonListener extends GameEventAdapter {
    final ClearButtonHandler handler;

    public ClearButtonListener(ClearButtonHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onTowerUpgraded(Tower tower) {
        if (!handler.confirmed) {
            addEntry(tower, Action.UPGRADED);
        }
    }

    @Override
    public void onTowerPlaced(Tower tower) {
        if (!handler.confirmed) {
            addEntry(tower, Action.ADDED);
        }
    }

    @Override
    public void onTowerRemoved(Tower tower) {
        if (!handler.confirmed) {
            addEntry(tower, Action.REMOVED);
        }
    }

    private void addEntry(Tower tower,
                          Action action) {
        GameContext gameContext = GameContext.instance;
        handler.pendingActions.add(new ClearEntry(tower, action));
        // The deadline is the current scaled time plus 5000 × gameSpeed; for example, a speed of 2
        // gives 10000 ahead.
        handler.timer = ActivityHolder.clock.scaledTime
                + 5000f * gameContext.gameSpeed;
        handler.panel.setVisible(true);
    }
}
