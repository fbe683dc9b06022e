/*
 * Sound resource ids for creep deaths and escapes, with a helper that plays one through
 * SoundPlayer; normal creeps have two variants of each.
 */
package ui;

import com.privemex.td.R;
import com.privemex.td.sounds.SoundPlayer;

/**
 * Sounds of creeps dying and escaping.
 */
final class CreepSounds {
	static final int bossDeath = R.raw.creep_death_boss;
	static final int armorDeath = R.raw.creep_death_armor;
	static final int bossEscape = R.raw.creep_escape_boss;
	static final int[] normalDeaths = { R.raw.creep_death_1, R.raw.creep_death_2 };
	static final int[] normalEscapes = { R.raw.creep_escape_1, R.raw.creep_escape_2 };

	static void play(final int sound) {
		SoundPlayer.play(sound);
	}
}
