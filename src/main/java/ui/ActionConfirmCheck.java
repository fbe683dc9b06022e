/*
 * Reports whether the shared upgradePulse flag is set and clears it in the same call, so each
 * raised flag is consumed by a single test.
 */
package ui;

final class ActionConfirmCheck implements Condition {
    final TowerActionMenu owner;

    ActionConfirmCheck(TowerActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public boolean test(Tower value) {
        boolean pending = owner.context.upgradePulse.enabled;
        if (pending) {
            owner.context.upgradePulse.enabled = false;
        }
        return pending;
    }
}
