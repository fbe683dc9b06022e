/*
 * A BoundsButton that also keeps the CooldownAbility it triggers and hands it out through
 * getSource; the ability is set once at construction and never replaced.
 */
package ui;

/**
 * Bounds button of a booster, carrying its ability.
 */
public final class BoosterButton extends BoundsButton {

    private final CooldownAbility source;

    /**
     * price is the price of TowerTypeButton's form; boosters pass -1 and keep none.
     */
    public BoosterButton(boolean blocking, int halfSize,
                           Vector2 anchor,
                           String label, boolean flipped,
                           CooldownAbility source, int price) {
        super(blocking, halfSize, anchor, label, flipped);
        this.source = source;
    }

    public CooldownAbility getSource() {
        return source;
    }
}
