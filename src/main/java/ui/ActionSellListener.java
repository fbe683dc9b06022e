/*
 * Sells the menu's selected tower by its tile, plays the completion sound and then closes the
 * menu.
 */
package ui;

final class ActionSellListener extends ButtonListenerAdapter {
    final TowerActionMenu owner;

    ActionSellListener(TowerActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onActivate(Clickable button, boolean inside) {
        // hide sets selectedTower to null, so a null here means the menu is closed and there is no
        // tile to sell.
        if (owner.selectedTower == null) throw new IllegalStateException("null tower");
        owner.context.levelData.sellTower(owner.selectedTower.tile);
        SoundEffects.play(SoundEffects.ACTION_COMPLETED);
        owner.hide();
    }
}
