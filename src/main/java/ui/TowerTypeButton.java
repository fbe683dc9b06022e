package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;

/**
 * Bounds button carrying a tower type and its index in the tower list.
 */
public final class TowerTypeButton extends BoundsButton {

    private final TowerType towerType;
    private final int towerIndex;

    /**
     * The int halfSize is widened to the float the base class expects.
     */
    public TowerTypeButton(boolean blocking, int halfSize,
                           Curve anchor,
                           String label, boolean flipped,
                           TowerType towerType, int towerIndex) {
        super(blocking, halfSize, anchor, label, flipped);
        this.towerType = towerType;
        this.towerIndex = towerIndex;
    }

    public int getTowerIndex() {
        return towerIndex;
    }
}
