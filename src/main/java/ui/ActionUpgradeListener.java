/*
 * Upgrades the menu's selected tower when it has an upgrade cost and current cash covers it, then
 * plays the upgrade sound.
 */
package ui;

final class ActionUpgradeListener extends ButtonListenerAdapter {
    final TowerActionMenu owner;

    ActionUpgradeListener(TowerActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onActivate(Clickable button, boolean inside) {
        int cost = owner.selectedTower.getUpgradeCost();
        // -1 is treated as no upgrade available; for example, a cost of 120 with cash of 100 does
        // nothing.
        if (cost != -1 && cost <= owner.context.gameState.getCash()) {
            owner.selectedTower.upgrade();
            SoundEffects.play(SoundEffects.TOWER_UPGRADED);
        }
    }
}
