/*
 * Toggles the owner's showDamageStats on every activation and plays a sound; the panel feeds this
 * flag to getDamage.
 */
package ui;

final class TowerInfoStatsListener extends ButtonListenerAdapter {
    final TowerInfoHud owner;

    TowerInfoStatsListener(TowerInfoHud owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivate(Clickable s, boolean pointerDown) {
        owner.showDamageStats = !owner.showDamageStats;
        SoundEffects.play(SoundEffects.TOGGLE_DAMAGE_STATS);
    }
}
