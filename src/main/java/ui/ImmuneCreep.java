package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

/**
 * Spawns exactly like NormalCreep. It differs only by filtering applyEffect. The cactus tower
 * passes offset 0, so its effect still applies.
 */
public class ImmuneCreep extends BaseCreep {

	@Override
	public final void spawn(int wavePos, float HP, boolean easyMode,  boolean highHealth, int waveIndex, float percent, int enemyType, int specialStart) {
		super.initSpawn(wavePos, -1,1, HP, easyMode, highHealth, waveIndex, percent, enemyType, specialStart);
	}

	@Override
	public final CreepType getCreepType() {
		return CreepType.Immune;
	}

	@Override
	public final void applyEffect(final float offset, float newRate, RollingDamageStats from) {
		// Only effects with a zero offset apply
		if (offset == 0) {
			super.applyEffect(offset, newRate, from);
		}
	}
}
