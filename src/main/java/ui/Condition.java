package ui;

/**
 * Predicate on a tower.
 */
interface Condition {
    /**
     * ConditionalEffectNode may call this with null when no tower is selected.
     */
    boolean test(Tower tower);
}
