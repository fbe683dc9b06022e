/*
 * Builds integer tier tables for wave tiers and bonus wave tiers, once per process.
 * initDifficultyTables collects every tier difficulty, counting wave tiers once at each of five
 * offsets and bonus tiers once. It ranks the difficulties by cumulative frequency over the zone
 * range and turns each rank into a share of WaveDifficulty.totalCost power per hit. roundReward
 * rounds each share before fillTierTable copies the results into waveTiers and bonusWaveTiers.
 * towerDamage reads waveTiers, whose inner arrays stay null until initDifficultyTables has run.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.ShopModel.ShopItemTypeTower;
import com.privemex.td.resources.ShopModel.ShopTower;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multiset;
import com.google.common.collect.TreeMultiset;

import java.util.Map;

/**
 * Classes reading these tables should use them as read-only.
 */
public final class TierTables {

	private static boolean initialized;

	/**
	 * The first index selects the offset from waveTierDifficultyOffsets, the second the tier group
	 * and the third the entry.
	 */
	public static final int[][][] waveTiers;

	public static final int[][] bonusWaveTiers;

	static {
		waveTiers = new int[5][3][];
		bonusWaveTiers = new int[3][];
	}

	/**
	 * Samples the curve through the given points at every integer x from the first point's x to the last point's x.
	 *
	 * @param curves at least two points, ordered by x
	 * @return one value per sampled x, {@code lastX - firstX + 1} values in all
	 */
	private static int[] sampleSegments(Vector2... curves) {
		int minDifficulty = (int) curves[0].getX();
		int size = (int) curves[curves.length - 1].getX() - minDifficulty + 1;
		int[] result = new int[size];
		for (int d = 0; d < size; d++) {
			// The cast truncates each interpolated value, and index d holds the sample for x = d
			// plus the first x.
			result[d] = (int) MathUtils.interpolate(d + minDifficulty, curves, false);
		}
		return result;
	}

	private static Vector2 segment(int x, int y) {
		return new Vector2(x, y);
	}

	public static void initDifficultyTables() {
		if (initialized) {
			return;
		}
		int[] waveTierDifficultyOffsets = { 0, 0, 0, 5, 30 };
		// Samples x = 1 to 5, giving five values; waveTier2 gives three, so the wave groups hold
		// 5, 3 and 3 entries.
		int[] waveTier1 = sampleSegments(segment(1, 5), segment(5, 80));
		int[] waveTier2 = sampleSegments(segment(1, 20), segment(3, 60));
		int[] waveTier3 = { 20, 35, 60 };
		int[] bonusWaveTier1 = sampleSegments(segment(1, 0), segment(10, 45));
		int[] bonusWaveTier2 = sampleSegments(segment(1, 0), segment(15, 30));
		int[] bonusWaveTier3 = { 15, 40, 80, 80 };
		int[][] waveTierDifficulties = { waveTier1, waveTier2, waveTier3 };
		int[][] bonusWaveTierDifficulties = { bonusWaveTier1, bonusWaveTier2, bonusWaveTier3 };

		initialized = true;

		Vector2 rangeStart = new Vector2();
		Vector2 rangeEnd = new Vector2();

		int tierHits = 0;
		for (int[] tierGroups: waveTierDifficulties) {
			// Each wave entry counts once per offset, (5 + 3 + 3) × 5 = 55, and the bonus entries
			// add 10 + 15 + 4 = 29, giving 84, the number of adds into counts.
			tierHits += waveTierDifficultyOffsets.length * tierGroups.length;
		}
		for (int[] tierGroups: bonusWaveTierDifficulties) {
			tierHits += tierGroups.length;
		}

		// TreeMultiset keeps difficulties in ascending order and merges repeats into one entry
		// with a count, and the cumulative walk below relies on both.
		Multiset<Integer> counts = TreeMultiset.create();
		for (int[] tierGroups: waveTierDifficulties) {
			for (int tierHit: tierGroups) {
				for (int offset: waveTierDifficultyOffsets) {
					counts.add(tierHit + offset);
				}
			}
		}
		for (int[] tierGroups: bonusWaveTierDifficulties) {
			for (int tierHit: tierGroups) {
				counts.add(tierHit);
			}
		}

		int[] perDifficultyPowerIncrease = new int[ScenarioLayouts.totalZoneSize];
		for (int d = 0; d < ScenarioLayouts.totalZoneSize; d++) {
			perDifficultyPowerIncrease[d] = WaveDifficulty.totalCost(d);
			// Every difficulty in the zone range must give a nonzero cost, otherwise
			// initialisation stops with an exception.
			if (perDifficultyPowerIncrease[d] == 0) {
				throw new IllegalStateException("Zero reward at difficulty " + d);
			}
		}

		// Normalise so the cumulative frequency of all tier hits spans the whole difficulty range.
		float normalisation = (float) ScenarioLayouts.totalZoneSize / tierHits;
		rangeStart.set(0, 0);
		rangeEnd.set(ScenarioLayouts.totalZoneSize, ScenarioLayouts.totalZoneSize);

		ImmutableMap.Builder<Integer, Float> averageDifficultyMapBuilder = ImmutableMap.builder();
		float cumulativeFrequency = 0;
		for (Multiset.Entry<Integer> entry: counts.entrySet()) {
			// The cap keeps float rounding from pushing the running total past the end of the
			// range.
			cumulativeFrequency = Math.min(ScenarioLayouts.totalZoneSize, cumulativeFrequency + entry.getCount() * normalisation);
			// Maps the cumulative frequency through the curve from (0, 0) to (totalZoneSize,
			// totalZoneSize), with 1.4 as the shape argument.
			float averageDifficulty = MathUtils.interpolate(cumulativeFrequency, rangeStart, rangeEnd, 1.4f, true);
			averageDifficultyMapBuilder.put(entry.getElement(), averageDifficulty);
		}
		ImmutableMap<Integer, Float> averageDifficultyMap = averageDifficultyMapBuilder.build();

		boolean foundMax = false;
		for (Map.Entry<Integer, Float> mapEntry: averageDifficultyMap.entrySet()) {
			if (mapEntry.getValue() >= ScenarioLayouts.totalZoneSize - 0.001f) {
				if (foundMax) {
					averageDifficultyMap.toString();
				}
				foundMax = true;
			}
		}

		if (!foundMax) {
			averageDifficultyMap.toString();
		}

		ImmutableMap.Builder<Integer, Integer> averageEffectiveDifficultyBuilder = ImmutableMap.builder();
		float powerToAdd = perDifficultyPowerIncrease[0];
		float valueProgress = 0;
		int sourceDifficulty = 1;
		for (Map.Entry<Integer, Float> mapEntry: averageDifficultyMap.entrySet()) {
			float powerIncreaseSum = 0;
			float targetDifficulty = mapEntry.getValue();
			// Trace with a first target of 2.5: this loop adds the power of difficulties 0 and 1,
			// and the step below adds half of difficulty 2. A next target of 4 first adds the
			// other half of 2, then all of 3, so each difficulty's power is spent once overall.
			while (valueProgress < (int) targetDifficulty && sourceDifficulty < ScenarioLayouts.totalZoneSize) { // Use all the power up to the target difficulty rounded down
				powerIncreaseSum += powerToAdd;
				valueProgress = (int) valueProgress + 1;
				powerToAdd = perDifficultyPowerIncrease[sourceDifficulty++];
			}
			if (valueProgress < targetDifficulty) { // Use the share of the next difficulty's power that reaches the target
				float proportionalPowerIncrease = perDifficultyPowerIncrease[sourceDifficulty - 1] * (targetDifficulty - valueProgress);
				powerIncreaseSum += proportionalPowerIncrease;
				powerToAdd -= proportionalPowerIncrease;
				valueProgress = targetDifficulty;
			}
			// The power that reaches this difficulty is split evenly among its tier hits and then
			// rounded to a step.
			averageEffectiveDifficultyBuilder.put(mapEntry.getKey(), roundReward(powerIncreaseSum / counts.count(mapEntry.getKey())));
		}

		ImmutableMap<Integer, Integer> averageEffectiveDifficultyMap = averageEffectiveDifficultyBuilder.build();

		for (int i = 0; i < waveTiers.length; i++) {
			// Row i uses offset i; wave entries are floored at 40 and bonus entries at 20.
			fillTierTable(counts, averageDifficultyMap, averageEffectiveDifficultyMap, waveTiers[i], waveTierDifficulties, 
					waveTierDifficultyOffsets[i], 40);
		}
		fillTierTable(counts, averageDifficultyMap, averageEffectiveDifficultyMap, bonusWaveTiers, bonusWaveTierDifficulties, 
				0, 20);
	}

	/**
	 * Scales a base value from waveTiers by 1.1 for Frost or 1.6 for other towers, and by a
	 * 1.3-shaped curve over difficulty between the scenario origins, then truncates the product.
	 */
	public static int towerDamage(int difficulty, TowerType type) {
		return (int) ((type == TowerType.Frost ? 1.1f : 1.6f) * waveTiers[ShopTower.PELLET.ordinal()][ShopItemTypeTower.DAMAGE_OR_SPEED.ordinal()][4] * 
				MathUtils.interpolate(difficulty, ScenarioLayouts.startOrigin, ScenarioLayouts.endOrigin, 1.3f, false));
	}

	private static void fillTierTable(Multiset<Integer> counts, Map<Integer, Float> averageDifficultyMap, ImmutableMap<Integer, Integer> averageEffectiveDifficultyMap,
	                                  int[][] tiers, int[][] baseTiers, int baseDifficultyOffset, int minTowerDamageAtAverageDifficulty) {
		for (int i = 0; i < tiers.length; i++) {
			tiers[i] = new int[baseTiers[i].length];
			for (int j = 0; j < tiers[i].length; j++) {
				int absoluteDifficulty = baseTiers[i][j] + baseDifficultyOffset;
				// Every base value plus this offset was added to counts, so the key is present and
				// the unboxing cannot fail.
				int towerDamageAtEffectiveLevel = averageEffectiveDifficultyMap.get(absoluteDifficulty);
				tiers[i][j] = Math.max(towerDamageAtEffectiveLevel, minTowerDamageAtAverageDifficulty);
				averageDifficultyMap.get(absoluteDifficulty);
				counts.count(absoluteDifficulty);
			}
		}
	}

	/**
	 * Picks the rounding step by size: 5 for values strictly between 5 and 100, 1 up to and
	 * including 5, 5 from 100 to 999, then 50, 500 and so on for each further power of ten. So 3.6
	 * gives 4, 37.4 gives 35, 437 gives 435 and 1234 gives 1250.
	 */
	private static int roundReward(float proposedReward) {
		int step = 1;
		float remainder = proposedReward;
		if (5 < proposedReward && proposedReward < 100) {
			step = 5;
		} else {
			while (remainder >= 1000) {
				remainder /= 10;
				step *= 10;
			}
			if (remainder >= 100) {
				step *= 5;
			}
		}
		return step * Math.round(proposedReward / step);
	}
}
