package ui;

/**
 * Provides the display level of a tower.
 * Used by ConditionalEffectNode to choose the number and texture of its effect.
 */
interface LevelProvider {
    /**
     * -1 shows no number. Above 99, the stroke texture is used when one was given.
     */
    int getLevel(Tower tower);
}
