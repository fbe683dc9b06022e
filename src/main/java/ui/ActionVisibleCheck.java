/*
 * Enables the sell and info buttons only while a tower is given and the tower info panel is
 * hidden.
 */
package ui;

final class ActionVisibleCheck implements Condition {
    final TowerActionMenu owner;

    ActionVisibleCheck(TowerActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public boolean test(Tower value) {
        return value != null && !owner.context.towerInfoHud.isVisible();
    }
}
