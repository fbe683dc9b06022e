/*
 * Opens the action menu for the tower the select button last found under a touch, then clears the
 * gesture input's hover target.
 */
package ui;

final class TowerMenuBuyListener extends ButtonListenerAdapter {
    final TowerMenu owner;

    TowerMenuBuyListener(TowerMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onActivate(Clickable button, boolean inside) {
        Tower tower = owner.selectButton.getSelectedTower();
        owner.towerMenuButtons.show(tower);
        owner.context.gestureInput.removeHoverTarget();
    }
}
