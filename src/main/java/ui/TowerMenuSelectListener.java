/*
 * Shows the bug info panel for the wave chosen in the tower list, hides the tower info panel, and
 * plays the menu-changed sound.
 */
package ui;

final class TowerMenuSelectListener extends ButtonListenerAdapter {
    final TowerMenu owner;

    TowerMenuSelectListener(TowerMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onActivate(Clickable button, boolean inside) {
        // The list's slot index is used directly as an index into the scenario's waves array.
        int towerIndex = owner.towerList.getSlotIndex();
        owner.context.bugInfoHud.setWave(
                owner.context.gameDefinition.scenario.waves[towerIndex]);
        owner.context.bugInfoHud.setVisible(true);
        owner.context.towerInfoHud.setVisible(false);
        SoundEffects.play(SoundEffects.TOWER_MENU_CHANGED);
    }
}
