/*
 * Hit testing and layout are inherited unchanged. The int halfSize widens to the float the base
 * class keeps, and the price is fixed at construction and read through getPrice.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;

/**
 * Bounds button carrying a tower type and its price.
 */
public final class TowerTypeButton extends BoundsButton {

    private final TowerType towerType;
    private final int price;

    public TowerTypeButton(boolean blocking, int halfSize,
                           Vector2 anchor,
                           String label, boolean flipped,
                           TowerType towerType, int price) {
        super(blocking, halfSize, anchor, label, flipped);
        this.towerType = towerType;
        this.price = price;
    }

    public int getPrice() {
        return price;
    }
}
