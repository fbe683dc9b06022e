/*
 * Holds the tuning numbers and formulas for how many creeps a wave spawns, how its life and reward
 * scale, and which tier a difficulty maps to. Most values are point curves that MathUtils reads at
 * a given x, kept in static arrays filled at class load. creepReward finds or builds a
 * DifficultyEntry for the level and grows its base value zone by zone with that entry's growth
 * rates. It then multiplies in creep-type, wave-kind and scenario curves.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.scenarios.ScenarioSubType;
import com.privemex.td.game.scenarios.ScenarioType;
import com.google.common.collect.Maps;

import java.util.EnumMap;

/**
 * Tuning tables for spawn counts, creep rewards and wave scaling. Each Vector2 array is a list of
 * (x, y) points read through MathUtils, so x values must rise along each array.
 */
public final class Balance {
	
	public static final Vector2[] groupIntervalCurve = new Vector2[] {
		new Vector2(0.0F, 30.0F),
		new Vector2(24.0F, 30.0F),
		new Vector2(40.0F, 27.5F),
		new Vector2(100.0F, 18.75F)
	};
	
	public static final Vector2[] intervalCurve = new Vector2[] {
		new Vector2(0.0F, 24.0F),
		new Vector2(25.0F, 17.0F),
		new Vector2(100.0F, 12.0F)
	};
	
	public static final Vector2[] halfFlyingLifeCurve = new Vector2[] {
		new Vector2(30, 1),
		new Vector2(100, 0.8F)
	};

	
	/**
	 * Read at the effective wave, minCountCurve and maxCountCurve give the counts used at
	 * difficulty 0 and at maxLevel - 1 in spawnCount.
	 */
	private static Vector2[] minCountCurve = new Vector2[] {
		new Vector2(10.0F, 2.0F),
		new Vector2(60.0F, 25.0F)
	};

	private static Vector2[] maxCountCurve = new Vector2[] {
		new Vector2(10.0F, 8.0F),
		new Vector2(50.0F, 200.0F)
	};
	
	private static Vector2[] spawnCapCurve = new Vector2[] {
		new Vector2(2.0F, 20.0F),
		new Vector2(6.0F, 25.0F),
		new Vector2(12.0F, 60.0F)
	};
	
	/**
	 * Scratch endpoints rewritten by every spawnCount call rather than allocated, so each call
	 * overwrites the previous bounds.
	 */
	private static final Vector2 minCountBound = new Vector2();
	private static final Vector2 maxCountBound = new Vector2();

	private static final int maxLevel = ScenarioLayouts.totalZoneSize;
	
	/**
	 * Zone indices where one growth rate hands over to the next. This must stay declared above
	 * difficultyEntries, because building those entries reads it during class initialization, and
	 * a later declaration would still be null at that point.
	 */
	public static final int[] levelBreakpoints = new int[] {8, 16, 24, 32, 48, 64, 80, 100};

	/**
	 * Must be sorted by rising difficulty and start at 0, since creepReward walks neighbouring
	 * pairs. Each entry gives a base value and, for each of the eight breakpoints, the reward
	 * multiplier reached at that zone.
	 */
	public final static DifficultyEntry[] difficultyEntries = new DifficultyEntry[] {
		new DifficultyEntry(0,  3.0F,    
				new float[] { 3.0F,  8.0F , 23.6F, 43.6F, 128.8F, 380.2F, 712.2F, 1286.2F}),
		new DifficultyEntry(1,  5.5F, new float[] { 3.0F,  8.0F , 23.6F, 43.6F, 128.8F, 380.2F, 712.2F, 1286.2F}),
		new DifficultyEntry(4,  6.5F, new float[] { 3.0F,  8.0F , 23.6F, 43.6F, 128.8F, 380.2F, 712.2F, 1286.2F}),
		new DifficultyEntry(5,  6.5F, new float[] { 2.4F,  7.5F , 22.0F, 43.7F, 128.9F, 380.4F, 712.5F, 1286.9F}),
		new DifficultyEntry(7,  8.0F, new float[] { 3.0F,  8.0F , 23.6F, 43.6F, 128.8F, 380.2F, 712.2F, 1286.2F}), 	
		new DifficultyEntry(8,  9.05F, new float[] { 2.7F,  7.7F , 23.0F, 43.6F, 128.8F, 380.2F, 712.2F, 1286.2F}),
		new DifficultyEntry(9,  9.5F, new float[] { 2.7F,  7.7F, 23.0F, 43.6F, 128.8F, 380.2F, 712.2F, 1286.2F}),
		new DifficultyEntry(11, 11.0F, new float[] { 3.0F,  8.0F, 23.6F, 43.6F, 128.8F, 380.2F, 712.2F, 1286.2F }),
		new DifficultyEntry(12, 12.0F, new float[] { 3.0F,  8.0F, 23.6F, 43.6F, 128.8F, 380.2F, 712.2F, 1286.2F }),
		new DifficultyEntry(25, 23.8F, new float[] { 3.0F,  10.5F, 25.2F, 43.3F, 113.3F, 292.1F, 506.5F, 914.7F }),
		new DifficultyEntry(26, 21.8F, new float[] { 3.0F,  10.5F, 25.2F, 43.3F, 113.3F, 292.1F, 506.5F, 914.7F }),
		new DifficultyEntry(29, 26.2F, new float[] { 3.0F,  10.5F, 25.2F, 43.3F, 113.3F, 292.1F, 506.5F, 914.7F }),
		new DifficultyEntry(32, 28.0F, new float[] { 3.0F,  10.5F, 25.2F, 43.3F, 123.9F, 349.8F, 635.3F, 1093.0F}),
		new DifficultyEntry(maxLevel, 40.0F, new float[] { 3.0F,  10.5F, 22.6F, 47.4F, 139.9F, 412.9F, 773.4F, 1396.8F }),
	};
	
	private static final Vector2[] scaleCurve = new Vector2[] {
		new Vector2(5.0F, 0.7F),
		new Vector2(15.0F, 1.0F)
	};
	
	private static final Vector2 scaleMin = new Vector2();
	private static final Vector2 scaleMax = new Vector2();
	
	/**
	 * The int product maxLevel * 3 is divided as a float and then truncated, so a maxLevel of 100
	 * would give 75.
	 */
	public static final int threeQuarterLevel = (int)(maxLevel * 3 / 4.0F);

	public static final Vector2[] tierCurve = new Vector2[] {
		new Vector2(0.0F, 17.0F),
		new Vector2(1.0F, 24.0F),
		new Vector2(2.0F, 28.0F),
		new Vector2(3.0F, 32.0F),
		new Vector2(threeQuarterLevel, 100.0F)
	};
	
	private static final Vector2[] lateDecayCurve = new Vector2[] {
		new Vector2(0.0F, 0.5F),
		new Vector2(23.0F, 0.0F)
	};
	
	private static final Vector2[] earlyDecayCurve = new Vector2[] {
		new Vector2(0.0F, 1.0F),
		new Vector2(16.0F, 0.0F)
	};
	
	/**
	 * Indexed by CreepType ordinal and filled in the static block. A type left unset stays 0 and
	 * makes creepLife throw.
	 */
	private static float[] creepLifeFactors = new float[CreepType.values().length];
	private static float[] bossLifeFactors = new float[CreepType.values().length];
	
	public static final Vector2[] flyingScaleCurve = new Vector2[] {
		new Vector2(5.0F, 0.85F),
		new Vector2(8.0F, 1.0F)
	};
	
	private static final Vector2[] flyingMultiplierCurve = new Vector2[] {
		new Vector2(1.0F, 1.0F),
		new Vector2(3.0F, 0.0F)
	};
	
	private static final Vector2[] flyingPenaltyCurve = new Vector2[] {
		new Vector2(0.0F, 0.1F),
		new Vector2(10.0F, 0.15F),
		new Vector2(20.0F, 0.35F),
		new Vector2(50.0F, 0.5F)
	};

	private static Vector2 curvePoint(float x, float y) {
		return new Vector2(x, y);
	}

	// Scenario indices below 5 use a slower wave ramp.
	public static int effectiveWave(int scenarioIndex, int wave) {
		// Early waves are halved with integer division and later ones lag by 8, and the two rules
		// meet at the switch: wave 14 gives 7, wave 15 gives 7 and wave 16 gives 8.
		if (scenarioIndex < 5) {
			if (wave < 15) {
				return wave / 2;
			} else {
				return wave - 8;
			}
		}
		return wave;
	}

	public static int spawnCount(int difficulty, int wave, boolean boss) {
		// The difficulty is passed as the scenario index, so difficulties below 5 use the slower
		// ramp.
		int effectiveWave = effectiveWave(difficulty, wave);
		float minCount = MathUtils.interpolate(effectiveWave, minCountCurve, true);
		float maxCount = MathUtils.interpolate(effectiveWave, maxCountCurve, true);

		minCountBound.set(0, minCount);
		maxCountBound.set(maxLevel - 1, maxCount);

		float minMaxGrowth = 1.5F;
		// The two counts become the ends of a line over difficulty, from (0, minCount) to
		// (maxLevel - 1, maxCount), which is read with growth parameter 1.5. The cast truncates
		// toward zero.
		int count = (int)MathUtils.interpolate(difficulty, minCountBound, maxCountBound, minMaxGrowth, true);

		// Boss waves are capped only up to difficulty 12, the last x of spawnCapCurve. Higher
		// difficulties are not capped.
		if (boss && difficulty <= spawnCapCurve[spawnCapCurve.length - 1].getX()) {
			count = Math.min(count, (int)MathUtils.interpolate(difficulty, spawnCapCurve, true));
		}

		return count;
	}

	/**
	 * Flying creeps use a fixed interval, Group creeps the group curve and every other type
	 * intervalCurve, each read at the wave.
	 */
	private static float intervalFor(int wave, CreepType type) {
		if (type == CreepType.Flying) return 28.75F;
		return MathUtils.interpolate(wave, type == CreepType.Group ? groupIntervalCurve : intervalCurve, true);
	}

	/**
	 * Multiplies the type's base factor, the boss factor and, outside boss waves, the HalfFlying
	 * curve. For example, Armor in a boss wave gives 0.75 * 0.7125 = 0.534375.
	 */
	static float creepLife(CreepType type, boolean boss, int wave) {
		int ordinal = type.ordinal();
		float lifeFactor = creepLifeFactors[ordinal];
		lifeFactor *= boss ? bossLifeFactors[ordinal] : 1;
		float halfFlyingLifeFactor = 1;
		if (!boss && type == CreepType.HalfFlying) {
			halfFlyingLifeFactor = MathUtils.interpolate(wave, halfFlyingLifeCurve, true);
		}
		lifeFactor *= halfFlyingLifeFactor;
		if (lifeFactor == 0) {
			throw new RuntimeException("you must define life factor for the creep");
		}
		return lifeFactor;
	}

	public static int batchSize(CreepType type, boolean boss) {
		// In a boss wave, Group gets 6 and the others 2. Otherwise, Spawn gets 8 and the others
		// 20.
		return boss ? (type == CreepType.Group ? 6 : 2) : (type == CreepType.Spawn ? 8 : 20);
	}

	public static float waveScale(int levelIndex, int wave) {
		float scale = 1F;
		// Below wave 16 the scale starts from a level-dependent factor and lerps toward 1 between
		// wave 0 and wave 24. From wave 16 on, the scale starts at 1.
		if (wave < 16) {
			float waveFactor = MathUtils.interpolate(levelIndex, scaleCurve, true);
			scaleMin.set(0, waveFactor);
			scaleMax.set(24, 1F);
			scale = MathUtils.lerp(wave, scaleMin, scaleMax);
		}
		
		float lateDecay = MathUtils.interpolate(wave, lateDecayCurve, true);
		float earlyDecay = MathUtils.interpolate(levelIndex, earlyDecayCurve, true);
		// Both decays must be nonzero to shrink the scale, so the cut only hits early waves on low
		// levels. At wave 0 on level 0 it halves the scale.
		scale *= 1F - lateDecay * earlyDecay;
		
		// On the easiest difficulty level the scale is clamped to 0.6.
		return levelIndex == 0 ? Math.min(scale, 0.6F) : scale;
	}
	
	private static Vector2[] forestFlyingCurve = new Vector2[] {
		curvePoint(32, 1),
		curvePoint(80, 0.9F),
		curvePoint(100, 0.8F)
	};
	
	private static Vector2[] forestHalfFlyingCurve = new Vector2[] {
		curvePoint(32, 1),
		curvePoint(80, 0.95F),
		curvePoint(100, 0.9F)
	};

	/**
	 * Only the seven sub-types put in the static block have curves, and creepReward throws for any
	 * other. Several keys share one array, so changing flatCurve or bossCurve changes every key
	 * that uses it.
	 */
	public static final EnumMap<ScenarioSubType, Vector2[]> subTypeScaleCurves;

	static {
		creepLifeFactors[CreepType.Normal.ordinal()] = 1.0F;
		creepLifeFactors[CreepType.Normal.ordinal()] = 1.0F;
		creepLifeFactors[CreepType.Immune.ordinal()] = 0.9F;
		creepLifeFactors[CreepType.Speed.ordinal()] = 1.0F;
		creepLifeFactors[CreepType.Armor.ordinal()] = 0.75F;
		creepLifeFactors[CreepType.Flying.ordinal()] = 0.702F;
		creepLifeFactors[CreepType.Group.ordinal()] = 1.0F;
		creepLifeFactors[CreepType.Spawn.ordinal()] = 1.1F;
		creepLifeFactors[CreepType.Ant.ordinal()] = 0.95F;
		creepLifeFactors[CreepType.HalfFlying.ordinal()] = 1.0F;
		for (int index = 0; index < bossLifeFactors.length; index++) {
			bossLifeFactors[index] = 0.9F;
		}
		bossLifeFactors[CreepType.Armor.ordinal()] = 0.7125F;
		EnumMap<ScenarioSubType, Vector2[]> map = Maps.newEnumMap(ScenarioSubType.class);
		Vector2[] flatCurve = new Vector2[] {
			curvePoint(1, 1),
			curvePoint(100, 1)
		};
		Vector2[] bossCurve = new Vector2[] {
			curvePoint(8, 1),
			curvePoint(16, 1.05F),
			curvePoint(24, 1.1F),
			curvePoint(28, 1.2F),
			curvePoint(100, 2)
		};
		map.put(ScenarioSubType.Normal, flatCurve);
		map.put(ScenarioSubType.Electro, flatCurve);
		map.put(ScenarioSubType.GroupBosses, new Vector2[] {
			curvePoint(8, 1),
			curvePoint(16, 1.07F),
			curvePoint(24, 1.13F),
			curvePoint(28, 1.23F),
			curvePoint(100, 2)
		});
		map.put(ScenarioSubType.FlyingBosses, bossCurve);
		map.put(ScenarioSubType.LadyBirdBosses, bossCurve);
		map.put(ScenarioSubType.LadyBirdAndBeeBosses, bossCurve);
		map.put(ScenarioSubType.AntBosses, flatCurve);
		subTypeScaleCurves = map;
	}
	
	public static float creepReward(int levelIndex, int zoneIndex, CreepType type, boolean boss, boolean multiTarget, int neighbors, ScenarioType scenarioType, ScenarioSubType subType) {
		DifficultyEntry entry = null; 
		// Levels past the last entry are extrapolated from it. Otherwise the loop takes an exact
		// match, or interpolates between the two entries on either side of the level, so level 3
		// is built from entries 1 and 4. A negative level matches nothing and throws.
		if (levelIndex > difficultyEntries[difficultyEntries.length - 1].difficulty) {
			entry = new DifficultyEntry(difficultyEntries[difficultyEntries.length - 1], levelIndex); 
		} else {
			for (int i = 0 ; i < difficultyEntries.length - 1 && entry == null ; i++) {
				DifficultyEntry current = difficultyEntries[i];
				DifficultyEntry next = difficultyEntries[i + 1];
				if (levelIndex == current.difficulty) {
					entry = current;
				} else if (current.difficulty < levelIndex && levelIndex < next.difficulty) {
					entry = new DifficultyEntry(current, next, levelIndex);
				} else if (levelIndex == next.difficulty) {
					entry = next;
				}
			}
		}	
		
		if (entry ==  null) {
			throw new IllegalArgumentException("Unable to find balance for difficulty " + levelIndex);
		}

		float base = entry.baseValue;
		
		float[] levelFactors = entry.growthRates;
		int remaining = zoneIndex;
		// Each segment multiplies base by its growth rate once per zone: 7 zones at the first
		// rate, then 8, 8, 8, 16, 16, 16 and 20, and every zone beyond the first 99 at the last
		// rate. Zone 10 gives base * r0^7 * r1^3. Since computeGrowthRates makes r0^7 equal the
		// first breakpoint value, zone 7 gives base times that value, and zone 0 leaves base
		// unchanged.
		for (int breakpoint = 0 ; remaining > 0; breakpoint++) {
			int levels;
			if (breakpoint == levelBreakpoints.length) {
				levels = remaining;
			} else {
				levels = breakpoint == 0 ? levelBreakpoints[0] - 1 : levelBreakpoints[breakpoint] - levelBreakpoints[breakpoint - 1];
			}
			int range = Math.min(levels, remaining);
			base *= (float) Math.pow(levelFactors[Math.min(breakpoint, levelFactors.length - 1)], range);
			remaining -= levels;
		}
		
		float baseValue = base;

		float lifeFactor = creepLife(type, boss, zoneIndex);
		baseValue *= lifeFactor;

		float value;
		// Single-target creeps outside boss waves get 20 / neighbors of the base. All others scale
		// by their spawn interval over neighbors, times 6 for multi-target Flying, 4 for other
		// multi-target types and 1 for single-target bosses. neighbors must be nonzero, or the
		// float division yields infinity.
		if (!boss && !multiTarget) {
			value = 20F / neighbors * baseValue;
		} else {
			float interval = intervalFor(zoneIndex, type) / neighbors;
			value = (multiTarget ? (type == CreepType.Flying ? 6.0F : 4.0F) : 1.0F) * interval * baseValue;
		}

		Vector2[] subTypeCurve = subTypeScaleCurves.get(subType);
		if (subTypeCurve == null) {
			throw new IllegalStateException("Missing " + subType);
		}
		float result = MathUtils.interpolate(zoneIndex, subTypeCurve, true) * value;
		// Flying rewards lose a zone-dependent share, which flyingMultiplierCurve fades out
		// between levels 1 and 3, and are then scaled by the level's flying curve.
		if (type == CreepType.Flying) {
			result *= (1.0F - MathUtils.interpolate(zoneIndex, flyingPenaltyCurve, true) * MathUtils.interpolate(levelIndex, flyingMultiplierCurve, true))
					* MathUtils.interpolate(levelIndex, flyingScaleCurve, true);
		}
		if (scenarioType == ScenarioType.ForestFloor && type == CreepType.Flying) {
			result *= MathUtils.interpolate(zoneIndex, forestFlyingCurve, true);
		}
		if (scenarioType == ScenarioType.ForestFloor && type == CreepType.HalfFlying) {
			result *= MathUtils.interpolate(zoneIndex, forestHalfFlyingCurve, true);
		}
		// Fixed bonuses on the easiest level: 3.5 times for zone 4 and 5 times for zone 15.
		if (levelIndex == 0) {
			if (zoneIndex == 4) {
				result *= 3.5F;
			} else if (zoneIndex == 15) {
				result *= 5.0F;
			}
		}
		return result;
	}

	public static int tierForDifficulty(int difficulty) {
		if (difficulty < 0) {
			throw new IllegalArgumentException("Difficulty does not exists: " + difficulty);
		}
		// The curve value is truncated to an int tier.
		return (int) MathUtils.interpolate(difficulty, tierCurve, true);
	}
}
