/*
 * Moves a ground creep tile by tile along the level's ordered entry tiles rather than along a
 * route field. Spawn places it on the grid's entry tile. Each time a leg ends, updateRoute
 * releases the departure tile and then does one of three things: it escapes when no destination
 * remains, calls advance at the final entry tile, or claims the next entry tile and sets up a new
 * leg. getDistance measures what is left by counting the remaining entry tiles.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

public class AntCreep extends AbstractMovingCreep {

	@Override
	public final void spawn(final int spawnIndex, final float speed, final boolean boss, final boolean queen, final int gold, final float life, final int lifeSequence, final int tag) {
		super.initLife(1f, boss, queen, gold, life, lifeSequence, tag);
		addBaseComponents();
		// Starts at the grid's entry tile. position takes departurePoint's value after moveTo.
		moveTo(context.levelData.grid.getEntryTile(), speed);
		position.set(departurePoint);
	}

	@Override
	public final CreepType getCreepType() {
		return CreepType.Ant;
	}

	@Override
	public final void updateRoute() {

		if (alive) {

			final Labyrinth k = context.levelData;
			if (departureTile != -1) {
				k.removeFromTile(departureTile, this);
			}

			if (destinationTile == -1) {
				escape();
			} else {
				// entryIndex maps a tile to its position in entryTiles, so this holds only at the
				// last entry tile.
				if (k.entryIndex[destinationTile] == k.entryTiles.length - 1) {

					advance();
				} else {

					departureTile = destinationTile;
					departurePoint.set(destinationPoint);
					// The next leg targets the entry tile one position further along entryTiles.
					destinationTile = k.entryTiles[k.entryIndex[departureTile] + 1];
					if (departureTile == destinationTile) {
						throw new IllegalStateException("Destination and departure tile of creep was identical");
					}
					k.addToTile(destinationTile, this);
					k.tileCenter(destinationTile, destinationPoint);
					destinationPoint.add(tileOffset);
					velocity.setDifference(departurePoint, destinationPoint).normalize();
					progress = destinationPoint.distanceTo(departurePoint);
					progressFraction = 0;
					if (velocity.equals(Vector2.ZERO)) {
						throw new IllegalStateException("Destination and departure point of creep was identical");
					}
					targetAngle = velocity.angle();
				}
			}
		}
	}

	@Override
	public final boolean isFlyingNow() {
		return false;
	}

	@Override
	public final boolean isFlyingKind() {
		return true;
	}

	@Override
	public final float getDistance() {
		final Labyrinth k = context.levelData;
		float distance = 0;
		if (destinationTile != -1) {
			// With 10 entry tiles and the destination at index 7, 3 tiles remain, giving 3 *
			// tileSize plus the rest of the current leg.
			final int remainingEntries = k.entryTiles.length - k.entryIndex[destinationTile];
			distance = remainingEntries * k.tileSize + getProgressLeft();
		}
		return distance;
	}
}
