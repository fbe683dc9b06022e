/*
 * Supplies the tower's current sell value as the level figure for the menu's sell button.
 */
package ui;

final class SellValueProvider implements LevelProvider {
    final TowerActionMenu owner;

    SellValueProvider(TowerActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public int getLevel(Tower tower) {
        return tower.getSellValue();
    }
}
