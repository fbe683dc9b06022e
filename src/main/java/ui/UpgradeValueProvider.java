/*
 * Supplies the tower's upgrade cost, which may be -1, as the level figure for the menu's upgrade
 * button.
 */
package ui;

final class UpgradeValueProvider implements LevelProvider {
    final TowerActionMenu owner;

    UpgradeValueProvider(TowerActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public int getLevel(Tower tower) {
        return tower.getUpgradeCost();
    }
}
