package ui;

/**
 * A ButtonGroup node in the tower edit menu tree that hides the panel
 * when a touch misses its buttons or when it is closed.
 */
final class TowerEditTreeNode extends ButtonGroup {
    final TowerActionMenu panel; // parent panel (TowerActionMenu)

    public TowerEditTreeNode(TowerActionMenu parent, Clickable... children) {
        super(children);
        this.panel = parent;
    }

    @Override
    public final boolean hitTest(Vector2 point) {
        boolean result = super.hitTest(point);
        // A touch that no child handled closes the panel, but only while this group is enabled.
        // The touch is still reported as unhandled.
        if (!result && this.enabledFlag) {
            this.panel.hide();
            this.panel.onOutsideTouch();
        }
        return result;
    }

    @Override
    public final void cancel() {
        // Cancelling the group always hides the panel too.
        super.cancel();
        this.panel.hide();
    }

    @Override
    public final String toString() {
        return "TowerEditButtonPanel-TreeNode";
    }
}
