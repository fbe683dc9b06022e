/*
 * Maps creep types to result ids by their position in TYPES, and maps ids back to icons in ICONS,
 * which lists the same kinds in the same order.
 */
package ui;

import com.privemex.td.R;
import com.privemex.td.game.labyrinth.creeps.CreepType;

/**
 * The id of an insect kind as game results list it, 1 to 9, or 10 to 18 for the boss of that
 * kind, and the icon shown for it.
 */
public final class InsectIconResolver {
	private static final CreepType[] TYPES = { CreepType.Flying, CreepType.Normal, CreepType.Speed, CreepType.Immune,
			CreepType.Armor, CreepType.Group, CreepType.Spawn, CreepType.HalfFlying, CreepType.Ant };
	private static final int[] ICONS = { R.raw.creep_bee_1, R.raw.creep_normal_1, R.raw.creep_speed_1,
			R.raw.creep_immume_1, R.raw.creep_snail_1, R.raw.creep_group_1, R.raw.creep_worm_1, R.raw.creep_ladybird_1,
			R.raw.ant_1 };

	public static int resolve(final CreepType type, final boolean boss) {
		int id = 1;
		// Searches linearly from id 1; a type not in TYPES runs past its end and throws
		// ArrayIndexOutOfBoundsException. Speed is third, so it gives 3, or 3 + 9 = 12 as a boss.
		while (TYPES[id - 1] != type) {
			id++;
		}
		return boss ? id + TYPES.length : id;
	}

	public static int resolveIcon(final int id) {
		// The modulo folds boss ids onto their kind, so 12 and 3 both give index 2, creep_speed_1.
		return ICONS[(id - 1) % TYPES.length];
	}
}
