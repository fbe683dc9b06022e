/*
 * True only for a non-null tower whose upgrade cost is not -1 and whose upgrade level is below its
 * type's limit.
 */
package ui;

final class UpgradeVisibleCheck implements Condition {
    final TowerActionMenu owner;
    final int[] upgradeLimits;

    UpgradeVisibleCheck(TowerActionMenu owner, int[] upgradeLimits) {
        this.owner = owner;
        this.upgradeLimits = upgradeLimits;
    }

    @Override
    public boolean test(Tower tower) {
        // The null test comes first, so the tower is never read while the menu has no selection.
        return tower != null
                && tower.getUpgradeCost() != -1
                && tower.getUpgradeLevel() < upgradeLimits[tower.getType().ordinal()];
    }
}
