/*
 * Creep that spawns like NormalCreep except that 1.5 instead of 1 goes to initSpawn as its third
 * argument.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

public class SpeedCreep extends BaseCreep {

	@Override
	public final void spawn(int wavePos, float HP, boolean easyMode,  boolean highHealth, int waveIndex, float percent, int enemyType, int specialStart) {
		super.initSpawn(wavePos, -1,1.5F, HP, easyMode, highHealth, waveIndex, percent, enemyType, specialStart);
	}

	@Override
	public final CreepType getCreepType() {
		return CreepType.Speed;
	}
}
