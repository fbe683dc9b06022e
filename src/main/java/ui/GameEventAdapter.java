/*
 * Implements every game-event callback as an empty method, so a listener can extend it and
 * override only the events it needs.
 */
package ui;

import com.privemex.td.game.GameEventListener;
import com.privemex.td.game.GameEventListener.TowerPlacementFailed;

public class GameEventAdapter
        implements GameEventListener {

    @Override
    public void onGameStart() {
    }

    @Override
    public void onTowerPlaced(Tower tower) {
    }

    @Override
    public void onTowerUpgraded(Tower tower) {
    }

    @Override
    public void onTowerRemoved(Tower tower) {
    }

    @Override
    public void onCreepKilled() {
    }

    @Override
    public void onCreepEscaped() {
    }

    /**
     * Placement failures are dropped unless a subclass overrides this.
     */
    @Override
    public void onTowerPlacementFailed(TowerPlacementFailed failure){

    }

}
