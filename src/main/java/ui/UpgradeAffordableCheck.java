/*
 * Holds when the tower's upgrade cost is not -1 and its upgrade level is below the limit stored at
 * its type's ordinal.
 */
package ui;

final class UpgradeAffordableCheck implements Condition {
    final TowerActionMenu owner;
    final int[] upgradeLimits;

    UpgradeAffordableCheck(TowerActionMenu owner, int[] upgradeLimits) {
        this.owner = owner;
        this.upgradeLimits = upgradeLimits;
    }

    @Override
    public boolean test(Tower tower) {
        // For example, with limits {3, 5}, a type of ordinal 1 passes at level 4 and fails at
        // level 5.
        return tower.getUpgradeCost() != -1
                && tower.getUpgradeLevel() < upgradeLimits[tower.getType().ordinal()];
    }
}
