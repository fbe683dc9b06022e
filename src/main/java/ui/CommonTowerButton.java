/*
 * Hit test for the wave list drawn by the wave indicator: the pointer's height picks a wave slot,
 * kept for getSlotIndex, while the hit itself only requires x to fall in the 39-pixel strip at the
 * right screen edge.
 */
package ui;

public final class CommonTowerButton extends BoundsButton {
    private int slotIndex;

    public CommonTowerButton() {
        super(false, GameContext.instance.levelData.tileSize, Vector2.ZERO, "CommonTowerButton", true);
    }

    @Override
    public final boolean isInside(Vector2 point) {
        WaveIndicator waveIndicator = context.waveSpawner.waveIndicator;
        float y = point.getY();
        // getCurrentWave is treated as 1-based, so the slot starts at the current wave's index.
        int slot = waveIndicator.getCurrentWave() - 1;
        float rowTop = waveIndicator.getPositionY(slot, waveIndicator.getWaveProgress(), -1.0F);
        // Search the rows after the current wave when the pointer is not past its row
        if (!(y > rowTop)) {
            slot++;
            for (; slot < waveIndicator.context.gameDefinition.scenario.waves.length; slot++) {
                // Each later row's top is the previous top minus the height drawCreepIcon returns
                // and a 15-pixel gap.
                rowTop = rowTop - waveIndicator.drawCreepIcon(rowTop, slot, true, -1.0F) - 15.0F;
                if (y > rowTop) {
                    this.slotIndex = slot;
                    return point.getX() >= ActivityHolder.settings.screenWidth - 39.0F;
                }
            }
            // When no row matched, the slot falls to the last wave, or 0 when there are no waves.
            slot = Math.max(0, waveIndicator.context.gameDefinition.scenario.waves.length - 1);
        } else if (y > 340.0F) {
            slot = waveIndicator.context.levelData.getMinWaveIndex();
        }
        this.slotIndex = slot;
        return point.getX() >= ActivityHolder.settings.screenWidth - 39.0F;
    }

    public final int getSlotIndex() {
        // Clamps the -1 that results when getCurrentWave returns 0.
        return Math.max(0, this.slotIndex);
    }
}
