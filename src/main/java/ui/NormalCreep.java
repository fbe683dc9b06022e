/*
 * Plain creep type whose spawn passes every argument straight to initSpawn, inserting -1 and 1
 * where SpeedCreep inserts -1 and 1.5.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

public class NormalCreep extends BaseCreep {

	@Override
	public final void spawn(int wavePos, float HP, boolean easyMode,  boolean highHealth, int waveIndex, float percent, int enemyType, int specialStart) {
		super.initSpawn(wavePos, -1,1, HP, easyMode, highHealth, waveIndex, percent, enemyType, specialStart);
	}

	@Override
	public final CreepType getCreepType() {
		return CreepType.Normal;
	}
}
