/*
 * Flies one straight leg from a random spawn-route tile toward the matching exit tile, and escapes
 * when that leg ends. Spawn sets up the whole leg at once: it extends the end beyond the exit and
 * starts the creep behind the spawn tile. getDistance is simply what remains of that leg.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

import dk.lantevik.util.XorShiftRandom;

public class FlyingCreep extends Creep {

	@Override
	public final void spawn(final int spawnIndex, final float speed, final boolean boss, final boolean queen, final int ordinal, final float life, final int lifeSequence, final int tag) {
		super.initLife(1f, boss, queen, ordinal, life, lifeSequence, tag);
		this.routeIndex = spawnIndex;
		final Labyrinth labyrinth = context.levelData;

		final int[] spawnRoute = labyrinth.grid.getSpawnRoute(spawnIndex);
		final int[] exitRoute = labyrinth.grid.getExitRoute(spawnIndex);
		final int spawnTile;
		// Bosses on a route longer than 2 skip its first and last index; with 5 tiles, nextInt(3)
		// + 1 gives 1 to 3.
		if (spawnRoute.length > 2 && boss) {
			spawnTile = XorShiftRandom.instance.nextInt(spawnRoute.length - 2) + 1;
		} else {
			spawnTile = XorShiftRandom.instance.nextInt(spawnRoute.length);
		}

		final int source = spawnRoute[spawnTile];
		// The modulo keeps the index inside a shorter exit route.
		final int destination = exitRoute[spawnTile % exitRoute.length];

		departureTile = source;
		destinationTile = destination;
		if (departureTile == destinationTile) {
			throw new IllegalStateException("Destination and departure tile of creep was identical");
		}

		labyrinth.tileCenter(source, departurePoint);
		labyrinth.tileCenter(destination, destinationPoint);
		final float radius = labyrinth.tileSize;
		labyrinth.getExitOffset(destination, tempVector);
		// Pushes the end point past the exit tile by 1.5 tiles plus halfWidth along the exit
		// offset.
		destinationPoint.addScaled(radius * 1.5f + halfWidth, tempVector);

		destinationPoint.add(tileOffset);
		departurePoint.add(tileOffset);
		velocity.setDifference(departurePoint, destinationPoint).normalize();
		// Starts the creep behind its spawn tile by the distance a creep of this speed factor
		// walks in 1000 ms; a speed of 1 gives about 65 pixels.
		departurePoint.addScaled(-0.06518905f * speed * 1000f, velocity);

		progress = destinationPoint.distanceTo(departurePoint);
		progressFraction = 0;
		targetAngle = velocity.angle();
		position.set(departurePoint);
		addBaseComponents();
	}

	@Override
	public final CreepType getCreepType() {
		return CreepType.Flying;
	}

	@Override
	public final boolean isFlyingNow() {
		return true;
	}

	@Override
	public final void updateRoute() {
		if (alive) {
			escape();
		}
	}

	@Override
	public final float getDistance() {
		return getProgressLeft();
	}
}
