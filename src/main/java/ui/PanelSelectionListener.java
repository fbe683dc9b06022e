package ui;

/**
 * Event adapter that hides the panel when its selected tower is removed.
 */
final class PanelSelectionListener extends GameEventAdapter {
    final TowerActionMenu panel; // parent panel

    PanelSelectionListener(TowerActionMenu parent) {
        this.panel = parent;
    }

    @Override
    public final void onTowerRemoved(Tower tower) {
        super.onTowerRemoved(tower);
        // Compared by identity, so removing any other tower leaves the panel open.
        if (tower == this.panel.selectedTower) {
            this.panel.hide();
        }
    }
}
