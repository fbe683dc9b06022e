/*
 * Creep that drops any applied effect whose offset is not zero, so a FrostExplosion slow only
 * lands when its frostOffset is 0, while the offset-0 effect from the cactus still applies.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

public class ImmuneCreep extends BaseCreep {

	@Override
	public final void spawn(int spawnIndex, float speed, boolean boss,  boolean queen, int gold, float life, int lifeSequence, int tag) {
		super.initSpawn(spawnIndex, -1,1, speed, boss, queen, gold, life, lifeSequence, tag);
	}

	@Override
	public final CreepType getCreepType() {
		return CreepType.Immune;
	}

	@Override
	public final void applyEffect(final float offset, float duration, RollingDamageStats from) {
		// Only effects with a zero offset apply
		if (offset == 0) {
			super.applyEffect(offset, duration, from);
		}
	}
}
