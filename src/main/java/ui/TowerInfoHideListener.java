/*
 * Closes the tower info panel on any activation, pressed or not: it hides the HUD, plays a sound
 * and hides the tower action menu.
 */
package ui;

final class TowerInfoHideListener extends ButtonListenerAdapter {
    final TowerInfoHud owner;

    TowerInfoHideListener(TowerInfoHud owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivate(Clickable s, boolean pointerDown) {
        owner.setVisible(false);
        SoundEffects.play(SoundEffects.HIDE_TOWER_INFO);
        GameContext.instance.towerMenu.hideActionMenu();


    }
}
