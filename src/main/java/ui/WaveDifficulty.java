/*
 * Derives a difficulty multiplier from the scenario level. accumulate adds each gold-carrying
 * creep's weight to progress. baseCost sums the weights of every wave in a generated scenario and
 * caches the result per level. From it, the refund is a quarter of base cost, and the total cost
 * is 1.5 times base plus that refund.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.gamedefinition.GameDefinition;

/**
 * Turns a scenario's difficulty level into creep weights. Progress grows as creeps that carry gold are
 * accumulated, and cost and refund come from the same weights.
 */
public final class WaveDifficulty {
    private static final int scalingStartWave = Balance.threeQuarterLevel;
    private static final int scalingRange = ScenarioLayouts.totalZoneSize;
    /**
     * 0 marks an entry not yet computed, so a level whose cost truncates to 0 is rebuilt on every
     * call.
     */
    private static final int[] levelCostCache = new int[ScenarioLayouts.totalZoneSize];

    private final int level;
    private float progress;
    private final float difficulty;

    public WaveDifficulty(GameDefinition gameDefinition) {
        this.level = gameDefinition.scenario.difficulty;
        this.difficulty = computeScale(this.level);
        this.progress = 0f;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    private static float computeScale(int level) {
        // Up to scalingStartWave the factor is 1; beyond it, it grows quadratically. At level 8 or
        // lower, scaleWave is 0, so the result is exactly 1.
        float scaleLevelUp = level < scalingStartWave ? 1f : (float) Math.pow(1 + (level - scalingStartWave) / (float) scalingRange, 2);
        int startWave = 8;
        float scaleWave = (level > startWave ? 1f * (level - startWave) / scalingRange : 0);
        return scaleWave * scaleLevelUp + 1f;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final void accumulate(Creep creep) {
        if (creep.hasGold()) {
            progress += creepWeight(creep.getWave(), difficulty, creep.getCreepType(), creep.isBoss);
        }
    }

    private static float creepWeight(int wave, float difficulty, CreepType creepType, boolean boss) {
        int maxWave = 99;
        // Wave 0 gives 1.0, and wave 99 gives 2.0.
        float waveScaling = 1.0f + wave / (float) maxWave;
        float factor = (waveScaling * difficulty) * 0.1f;
        // With life 100, wave 0 and difficulty 1, the factor is 0.1 and the weight is 20 / 100 ×
        // 0.1 = 0.02. A boss doubles it.
        return (boss ? 2 : 1) * 20f / Balance.creepLife(creepType, boss, wave) * factor;
    }

    public final int getRefund() {
        return refundFor(this.level);
    }

    private static int baseCost(int level) {
        // Levels past the cache reuse the last cached level's cost, scaled by an interpolated
        // factor.
        if (level >= ScenarioLayouts.totalZoneSize) {
            // cost of the last defined level, interpolated upwards
            float endLevelCost = baseCost(ScenarioLayouts.totalZoneSize - 1);
            return (int) (endLevelCost * MathUtils.interpolate(level, ScenarioLayouts.startDimension, ScenarioLayouts.endDimension, 1.3f, false));
        } else {
            int cached = levelCostCache[level];
            if (cached <= 0) {
                ScenarioInfo levelInfo = ScenarioFactory.createLevel(level);
                int waveCount = levelInfo.waves.length;
                float multiplier = computeScale(level);
                float cost = 0f;
                for (int i = 0; i < waveCount; i++) {
                    Wave wave = levelInfo.waves[i];
                    // The wave's index serves as its wave number in the weight.
                    cost += wave.creepsPerWave * creepWeight(i, multiplier, wave.type, wave.boss);
                }
                cached = (int) cost;
                levelCostCache[level] = cached;
            }
            return cached;
        }
    }

    public static int refundFor(int level) {
        // A base cost of 1000 gives a refund of 250, and totalCost gives 1500 + 250 = 1750.
        return (int) (baseCost(level) * 0.25f);
    }

    public static int totalCost(int level) {
        return (int) (1.5f * baseCost(level) + refundFor(level));
    }

}
