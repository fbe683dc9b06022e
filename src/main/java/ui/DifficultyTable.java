/*
 * Builds, once at class load, a single difficulty order that interleaves the levels of all
 * scenarios, and looks it up in both directions between a scenario level and its order. The static
 * block fills three tables in step through setDifficultyEntry, and the lookup methods only read
 * them. createCreepSequence picks a repeatable creep type for each wave slot, and createCreepInfos
 * turns such a sequence into Wave objects, adding a queen wave when one is given.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.queens.Queen;
import com.privemex.td.game.scenarios.ScenarioSubType;
import com.privemex.td.game.scenarios.ScenarioType;

import dk.lantevik.util.XorShiftRandom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DifficultyTable {

	private static final float[] scenarioSpeeds = new float[ScenarioType.values().length];
	/**
	 * Indexed by scenario ordinal, then level, and holds the global order. Rows take the largest
	 * zone size, so shorter zones leave unused trailing cells.
	 */
	private static final int[][] difficultyIndex;
	/**
	 * The reverse of difficultyIndex: for each global order, its scenario and its level within
	 * that scenario.
	 */
	private static final ScenarioType[] difficultyScenarios;
	private static final int[] difficultyLevels;
	static {

		for (int i = 0; i < scenarioSpeeds.length; i++) {
			scenarioSpeeds[i] = 1f;
		}
		scenarioSpeeds[ScenarioType.TwistyTrail.ordinal()] = 0.9f;

		final int zoneCount = ScenarioLayouts.SCENARIO_COUNT;
		int largestSize = Integer.MIN_VALUE;
		int lastZone = zoneCount - 1;
		final int[] zoneSizes = ScenarioLayouts.zoneSizes;
		for (int zoneSize : zoneSizes) {
			largestSize = Math.max(zoneSize, largestSize);
		}

		difficultyIndex = new int[zoneCount][largestSize];

		difficultyScenarios = new ScenarioType[ScenarioLayouts.totalZoneSize];
		difficultyLevels = new int[ScenarioLayouts.totalZoneSize];

		int[] counters = new int[zoneCount];
		int[] available = new int[zoneCount];
		Arrays.fill(available, 3);
		available[0] = 5;
		int zone = 0;
		int fillOrder = -1;

		// spread the difficulty orders over the levels of the scenarios; the last orders take each scenario's final level
		for (int i = 0; i < ScenarioLayouts.totalZoneSize; i++) {
			// The zone is counted up from 0: with 8 zones and 40 orders, order 32 goes to zone 0
			// and order 39 to zone 7.
			if (i >= ScenarioLayouts.totalZoneSize - zoneCount) {
				zone = zoneCount - (ScenarioLayouts.totalZoneSize - i);
				setDifficultyEntry(zone, zoneSizes[zone] - 1, i);
				continue;
			}
			setDifficultyEntry(zone, counters[zone]++, i);

			// Zone 0 takes five levels and any other zone three before the walk moves on. Past
			// that quota, every entry steps back one zone. Reaching the quota exactly marks the
			// next zone as fillOrder. Stepping past zone 0, or onto a zone whose only free level
			// is its last, jumps to fillOrder, or to the last zone once all are open. With zone 0
			// over six levels: orders 0–4 go to zone 0, orders 5–7 to zone 1, order 8 to zone 0
			// level 5, and orders 9–11 to zone 2.
			if (counters[zone] >= available[zone]) {
				if (counters[zone] == available[zone]) {
					fillOrder = zone + 1;
				}
				zone--;
				if (zone == -1 || counters[zone] == zoneSizes[zone] - 1) {
					if (fillOrder == zoneCount) {
						zone = lastZone;
					} else {
						zone = fillOrder;
					}
				}
			}
		}
	}

	/**
	 * Levels at or past the zone's size continue above the whole table, one order each: a 6-level
	 * zone in a 40-order table maps level 7 to 41. Negative levels throw.
	 */
	public static int toDifficulty(ScenarioType st, int order) {
		if (order < 0) {
			throw new IllegalArgumentException(st + " " + order);
		}
		if (order >= ScenarioLayouts.zoneSizes[st.ordinal()]) {
			return order - ScenarioLayouts.zoneSizes[st.ordinal()] + ScenarioLayouts.totalZoneSize;
		}
		return difficultyIndex[st.ordinal()][order];
	}

	/**
	 * Reverses toDifficulty. Orders inside the table return their stored level and ignore st; 41,
	 * for a 6-level zone in a 40-order table, gives back 7.
	 */
	public static int toWaveIndex(ScenarioType st, int order) {
		if (order < ScenarioLayouts.totalZoneSize) {
			return difficultyLevels[order];
		}
		return order - ScenarioLayouts.totalZoneSize + ScenarioLayouts.zoneSizes[st.ordinal()];
	}

	public static ScenarioType scenarioForDifficulty(int order) {
		if (order < 0 || order >= ScenarioLayouts.totalZoneSize) {
			throw new IllegalArgumentException("Difficulty does not exists: " + order);
		}
		return difficultyScenarios[order];
	}

	public static DifficultyInfo getDifficultyInfo(int order) {
		if (order < 0) {
			throw new IllegalArgumentException("Difficulty does not exists: " + order);
		}
		return new DifficultyInfo(difficultyScenarios[order], difficultyLevels[order], order);
	}

	public static Wave[] createCreepInfos(CreepType[] creepSequence, int difficulty, ScenarioType scenario, Queen queen, ScenarioSubType type) {
		final boolean trailQueen = queen != null;
		final Wave[] waves = new Wave[trailQueen ? creepSequence.length + 1 : creepSequence.length];

		for (int i = 0; i < creepSequence.length; i++) {
			final CreepType creepType = creepSequence[i];
			final int wave = Balance.effectiveWave(difficulty, i);
			boolean boss = i % 8 == 7;

			final float countScale = Balance.waveScale(difficulty, i);

			// Integer division raises the base by 20 every seven waves: waves 1–7 give 20, 8–14
			// give 40, and 15–21 give 60.
			final int baseCreepsPerWave = 1 * (1 + ((wave - 1) * 1 / 7)) * 20;
			int creepsPerWave = Balance.batchSize(creepType, boss);
			final int multiplier = boss ? 2 : 1;

			int nextInterval = baseCreepsPerWave * multiplier;
			// Boss waves double the base, and the boss at index 15 doubles it again when its
			// effective wave differs from i. The result is then split across the batch, e.g. 40 ×
			// 2 / 4 = 20.
			if (wave != i && boss && i == 15) {
				nextInterval *= 2;
			}
			nextInterval = nextInterval / creepsPerWave;

			// Life uses the batch size before countScale is applied, so this line has to stay
			// above the scaling.
			int life = (int) Balance.creepReward(difficulty, i, creepType, boss, false, creepsPerWave, scenario, type);

			// The count is rounded and kept at least 1: a batch of 10 at scale 0.25 gives 3, and
			// at scale 0.02 it gives 1.
			creepsPerWave = Math.max(1, Math.round(creepsPerWave * countScale));
			waves[i] = new Wave(i, creepType, boss, creepsPerWave, life, nextInterval, false);
		}
		// The queen wave goes last, with its own difficulty and creep type. Its life is always
		// reckoned for Lawn with the Normal subtype, as a single creep with no interval.
		if (trailQueen) {
			final int lastIndex = waves.length - 1;
			final int queenDifficulty = queen.difficultyToBaseLifeOn;
			final CreepType creepType = queen.creepType;
			final int queenWave = -1 + Balance.tierForDifficulty(queenDifficulty);



			int queenLife = (int) Balance.creepReward(queenDifficulty, queenWave, creepType, false, true, 1, ScenarioType.Lawn, ScenarioSubType.Normal);

			waves[lastIndex] = new Wave(queenWave, creepType, false, 1, queenLife, 0, true);
		}
		return waves;
	}

	/**
	 * The slot count comes from the tier for index, and the seed depends only on index, so equal
	 * arguments give the same sequence. The first normalCreeps slots are Normal, subtype rules fix
	 * some others, and the rest draw from a shuffled pool.
	 */
	public static CreepType[] createCreepSequence(CreepType[] types, CreepWave[] creepWaves, int normalCreeps, int index, ScenarioSubType subType) {
		// seeded random (with xorshift implementation that is seedable)
		final XorShiftRandom random = index == 3 ? new XorShiftRandom(34533) : index == 4 ? new XorShiftRandom(11123) : new XorShiftRandom(index + 1);

		final int slots = Balance.tierForDifficulty(index);

		// An eight-entry type list gets Normal appended; lists of other lengths are used as given.
		if (types.length == 8) {
			final CreepType[] newTypes = new CreepType[types.length + 1];
			System.arraycopy(types, 0, newTypes, 0, types.length);
			newTypes[types.length] = CreepType.Normal;
			types = newTypes;
		}
		final List<CreepType> specials = new ArrayList<CreepType>(types.length);
		for (int i = 0; i < types.length; i++) {
			final CreepType creepType = types[i];
			// Leaves out of the pool the type that a boss subtype reserves for its boss slots.
			// SpawnBosses leaves out both Spawn and Flying.
			boolean ignore = subType == ScenarioSubType.AntBosses && creepType == CreepType.Ant ||
					subType == ScenarioSubType.FlyingBosses && creepType == CreepType.Flying ||
					subType == ScenarioSubType.GroupBosses && creepType == CreepType.Group ||
					subType == ScenarioSubType.ImmuneBosses && creepType == CreepType.Immune ||
					subType == ScenarioSubType.LadyBirdBosses && creepType == CreepType.HalfFlying ||
					(subType == ScenarioSubType.LadyBirdAndBeeBosses && (creepType == CreepType.Flying || creepType == CreepType.HalfFlying)) ||
					subType == ScenarioSubType.SnailBosses && creepType == CreepType.Armor ||
					subType == ScenarioSubType.SpawnBosses && creepType == CreepType.Spawn ||
					subType == ScenarioSubType.SpeedBosses && creepType == CreepType.Speed ||
					subType == ScenarioSubType.SpawnBosses && creepType == CreepType.Flying;
			if (!ignore) {
				specials.add(creepType);
			}
		}

		Collections.shuffle(specials, random);

		final CreepType[] result = new CreepType[slots];
		int sidx = 0;
		for (int i = 0; i < result.length; i++) {
			final boolean bosswave = (i + 1) % 4 == 0;
			CreepType type;
			if (i < normalCreeps) {
				type = CreepType.Normal;
			} else {
				if (subType == ScenarioSubType.OnlySpawns) {
					type = CreepType.Spawn;
				} else if (subType == ScenarioSubType.OnlyLadybirds) {
					type = CreepType.HalfFlying;
				} else if (subType == ScenarioSubType.FlyingBosses && bosswave) {
					type = CreepType.Flying;
				} else if (subType == ScenarioSubType.SpawnBosses && bosswave) {
					type = CreepType.Spawn;
				} else if (subType == ScenarioSubType.ImmuneBosses && bosswave) {
					type = CreepType.Immune;
				} else if (subType == ScenarioSubType.SnailBosses && bosswave) {
					type = CreepType.Armor;
				} else if (subType == ScenarioSubType.LadyBirdBosses && bosswave) {
					type = CreepType.HalfFlying;
				} else if (subType == ScenarioSubType.LadyBirdAndBeeBosses && bosswave) {
					// Boss slots 3 and 7 get HalfFlying, slots 11 and 15 get Flying, and the cycle
					// repeats every 16 slots.
					final int cycleSlot = (i + 1) % 16;
					final int wave = cycleSlot / 4;
					if (wave == 1 || wave == 2) {
						type = CreepType.HalfFlying;
					} else {
						type = CreepType.Flying;
					}
				} else if (subType == ScenarioSubType.SpeedBosses && bosswave) { 
					type = CreepType.Speed;
				} else if (subType == ScenarioSubType.GroupBosses && bosswave) {
					type = CreepType.Group;
				} else if (subType == ScenarioSubType.AntBosses && bosswave) {
					type = CreepType.Ant;
				} else {
					// sidx carries over between slots, so the pool is read round-robin. The loop
					// only ends once canSpawn accepts an entry for slot i.
					do {
						type = specials.get(sidx);
						sidx = (sidx + 1) % specials.size();
					} while (!WaveRules.canSpawn(type, i, creepWaves));
				}
			}
			result[i] = type;
		}
		return result;
	}

	/**
	 * Writes one mapping into all three tables; zone is also used as a ScenarioType ordinal.
	 */
	private static void setDifficultyEntry(int zone, int index, int i) {
		difficultyIndex[zone][index] = i;
		difficultyLevels[i] = index;
		difficultyScenarios[i] = ScenarioType.values()[zone];
	}


}
