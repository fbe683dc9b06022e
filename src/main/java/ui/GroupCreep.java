/*
 * Ground creep that always starts at the middle index of its spawn route; a route of 7 or of 6
 * tiles gives index 3.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

public class GroupCreep extends BaseCreep {

	@Override
	public final void spawn(final int spawnIndex, final float speed, final boolean boss, final boolean queen, final int ordinal, final float life, final int lifeSequence, final int tag) {
		final Labyrinth labyrinth = context.levelData;
		super.initSpawn(spawnIndex, labyrinth.grid.getSpawnRoute(spawnIndex).length / 2, 1f, speed, boss, queen, ordinal, life, lifeSequence, tag);
	}

	@Override
	public final CreepType getCreepType() {
		return CreepType.Group;
	}
}
