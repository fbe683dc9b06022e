/*
 * On activation, shows the tower info panel and hides the bug info panel so only one of them is
 * visible, then plays the menu-changed sound.
 */
package ui;

final class ActionInfoListener extends ButtonListenerAdapter {
    final TowerActionMenu owner;

    ActionInfoListener(TowerActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onActivate(Clickable button, boolean inside) {
        owner.context.towerInfoHud.setVisible(true);
        owner.context.bugInfoHud.setVisible(false);
        SoundEffects.play(SoundEffects.TOWER_MENU_CHANGED);
    }
}
