package ui;

/**
 * Base class for creeps that move from tile to tile.
 */
public abstract class AbstractMovingCreep extends Creep {



	/**
	 * The creep will move to the given tile.
	 * @param tileIndex the tile to move to
	 * @param speedInTicks scales how far the departure point sits back from the tile center
	 */
	protected final void moveTo(int tileIndex, float speedInTicks) {
		final Labyrinth level = GameContext.instance.levelData;
		// departureTile is cleared first, so the check below throws only when tileIndex is -1.
		departureTile = -1;
		destinationTile = tileIndex;
		if (departureTile == destinationTile) {
			throw new IllegalStateException("Destination and departure tile of creep was identical");
		}
		// Move to the center of the target tile
		level.tileCenter(destinationTile, destinationPoint);
		destinationPoint.add(tileOffset);
		level.getEntranceDirection(tileIndex, velocity);
		// The departurePoint sits back from the tile center against the entrance direction, by 65.19 per
		// unit of speedInTicks. For example, 0.5 gives about 32.6 times velocity.
		departurePoint.set(destinationPoint).addScaled(-0.06518905F * speedInTicks * 1000.0F, velocity);
		progress = destinationPoint.distanceTo(departurePoint);
		progressFraction = 0.0F;
		targetAngle = velocity.angle();
		// Only ground creeps call addToTile. die() mirrors this with removeFromTile for ground
		// creeps only.
		if (!isFlying) {
			GameContext.instance.levelData.addToTile(destinationTile, this);
		}
		
		
		
	}
	
	protected final void advance() {
		final Labyrinth level = GameContext.instance.levelData;
		// The destination becomes the departure and destinationTile becomes -1. This throws only
		// if the destination was already -1.
		final int tile = departureTile = destinationTile;
		destinationTile = -1;
		if (departureTile == destinationTile) {
			throw new IllegalStateException("Destination and departure tile of creep was identical");
		}
		departurePoint.set(position);
		level.getExitOffset(tile, velocity);
		final float startPosMultiplier = GameContext.instance.levelData.tileSize;
		// destinationPoint moves on from its current value by 1.5 tiles plus halfWidth along the exit
		// offset.
		destinationPoint.set(destinationPoint).addScaled(startPosMultiplier * 1.5F + halfWidth, velocity);
		
		progress = destinationPoint.distanceTo(departurePoint);
		progressFraction = 0.0F;
		targetAngle = velocity.angle();
	}

	@Override
	protected void die() {
		super.die();
		final Labyrinth level = GameContext.instance.levelData;
		if (!isFlying) {
			if (departureTile != -1) {
				level.removeFromTile(departureTile, this);
			}
			if (destinationTile != -1) {
				level.removeFromTile(destinationTile, this);
			}
		}
	}

	
}
