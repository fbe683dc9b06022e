/*
 * A tower-menu button whose look follows the selected tower, checked again on every update. An
 * optional state condition sets its active flag, a level provider feeds the number shown on the
 * effect, and an enable condition drives a SpriteEffect. Each time that condition's result flips,
 * the old effect fades out; when it turned true, a new pooled effect fades in and the button may
 * pulse. The level step runs before the enable step, so a new effect starts with the level read in
 * the same update.
 */
package ui;

import android.view.animation.CycleInterpolator;

import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

/**
 * A panel button that shows a SpriteEffect while a condition holds for the selected tower.
 */
final class ConditionalEffectNode extends BoundsButton {
    private SpriteEffect activeEffect;
    private Condition stateCondition;
    private LevelProvider levelProvider;
    private Condition enableCondition;
    /**
     * Starts false, so the first update where the enable condition returns true counts as a flip
     * and creates an effect.
     */
    private boolean lastConditionState;
    private Condition pulseCondition;
    final TowerActionMenu panel; // parent panel
    /**
     * Stays -1 until a level provider runs; SpriteEffect draws no number for -1.
     */
    private int currentLevel = -1;
    final int slot; // slot index
    private final boolean colored;
    private final Drawable texture;
    private final Drawable strokeTexture;
    private final int effectLayer;
    private final boolean tinted;

    public ConditionalEffectNode(TowerActionMenu menu, int halfSize, int slot, String text,
            boolean colored, boolean showBg, Drawable texture, Drawable strokeTexture, boolean tinted) {
        super(false, halfSize, menu.offsets[slot], text, colored);
        this.panel = menu;
        this.slot = slot;
        this.colored = colored;
        this.texture = texture;
        this.strokeTexture = strokeTexture;
        this.effectLayer = 305;
        this.tinted = tinted;
    }

    // Constructor without a stroke texture
    public ConditionalEffectNode(TowerActionMenu menu, int halfSize, int slot, String text,
            boolean colored, boolean showBg, Drawable texture, boolean tinted) {
        this(menu, halfSize, slot, text, colored, showBg, texture, null, tinted);
    }

    public final void selectSlot(int slot) {
        // Only the anchor moves; an effect that is already fading out keeps the anchor it captured
        // in pause.
        this.setAnchor(this.panel.offsets[slot]);
    }

    @Override
    public final void update(float dt) {
        super.update(dt);
        // Enable/disable based on condition
        if (this.stateCondition != null && this.panel.selectedTower != null) {
            // The flag set here can be overwritten later in the same update when the enable
            // condition flips.
            super.setActive(this.stateCondition.test(this.panel.selectedTower));
        }

        // Update level from provider
        if (this.levelProvider != null && this.texture != null && this.panel.selectedTower != null) {
            int level = this.levelProvider.getLevel(this.panel.selectedTower);
            if (this.activeEffect != null) {
                this.activeEffect.setIndex(level);
            }
            this.currentLevel = level;
        }

        // Show or remove the effect when the condition changes
        if (this.enableCondition != null) {
            boolean currentState = this.enableCondition.test(this.panel.selectedTower);
            if (currentState != this.lastConditionState) {
                // The old effect freezes in place, fades out and removes itself once the fade
                // ends; dropping the reference here lets it finish on its own.
                if (this.activeEffect != null) {
                    this.activeEffect.pause();
                    this.activeEffect.startFade(false);
                    this.activeEffect = null;
                }
                super.setActive(currentState);
                this.lastConditionState = currentState;

                if (currentState && (this.enableCondition == null || (this.panel.selectedTower != null && this.enableCondition.test(this.panel.selectedTower)))) {
                    this.activeEffect = GameContext.instance.pools.acquire(SpriteEffect.class);
                    // Use the alternative texture for levels above 99
                    if (this.strokeTexture != null && this.currentLevel > 99) {
                        this.activeEffect.setup(this.strokeTexture, this.currentLevel, this.colored, this.effectLayer);
                    } else {
                        this.activeEffect.setup(this.texture, this.currentLevel, this.colored, this.effectLayer);
                    }
                    this.activeEffect.setTinted(this.tinted);
                    this.activeEffect.startFade(true);
                    // Once marked started, the effect keeps drawing even while this button is
                    // disabled.
                    this.activeEffect.markStarted();
                    this.addComponent(this.activeEffect);

                    // Pulse the button
                    if (this.pulseCondition != null && this.pulseCondition.test(this.panel.selectedTower)) {
                        // The tween runs from 1 toward pulseAlpha, and CycleInterpolator repeats
                        // the swing pulseCycles times within pulseDurationMs.
                        Tween tween = new AlphaTween().setRange(1.0f, TowerActionMenu.pulseAlpha);
                        tween.interpolator = new CycleInterpolator(TowerActionMenu.pulseCycles);
                        this.addComponent(tween.setDuration(TowerActionMenu.pulseDurationMs));
                    }
                }
            }
        }
    }

    public final void setEnableCondition(Condition condition) {
        this.enableCondition = condition;
    }

    public final void setLevelProvider(LevelProvider provider) {
        this.levelProvider = provider;
    }

    public final void setPulseCondition(Condition condition) {
        this.pulseCondition = condition;
    }

    @Override
    public final void setActive(boolean active) {
        super.setActive(active);
    }
}
