package ui;

import dk.lantevik.util.XorShiftRandom;

public abstract class BaseCreep extends AbstractMovingCreep {

	/**
	 * A spawnTile of -1 picks a random index on the spawn route. position takes departurePoint's value
	 * after moveTo.
	 */
	protected final void initSpawn(final int spawnIndex, int spawnTile, final float speedModifier, final float speed, final boolean boss, final boolean queen, final int gold, final float life, final int lifeSequence, final int tag) {
		super.initLife(speedModifier, boss, queen, gold, life, lifeSequence, tag);
		isFlying = false;
		if (spawnTile == -1) {
			final int[] spawnRoute = GameContext.instance.levelData.grid.getSpawnRoute(spawnIndex);
			spawnTile = XorShiftRandom.instance.nextInt(spawnRoute.length);
		}
		super.addBaseComponents();
		moveTo(context.levelData.grid.getSpawnRoute(spawnIndex)[spawnTile], speed);
		position.set(departurePoint);
		this.routeIndex = spawnIndex;
	}

	/**
	 * Places a creep partway along a leg, starting at start. It uses the small shadow and gold 0,
	 * so its death shows no popup.
	 */
	public final void spawnAt(final int spawnIndex, final float speedModifier, final boolean boss, final boolean queen, final float life, final int departure, final int destination, final Vector2 start, final int lifeSequence, final int tag) {
		super.initLife(speedModifier, boss, queen, 0, life, lifeSequence, tag);
		addStateComponents();
		final SmallShadowNode shadow = context.pools.acquire(SmallShadowNode.class);
		shadow.reset();
		addComponent(shadow);
		position.set(start);
		departureTile = departure;
		destinationTile = destination;
		final Labyrinth k = context.levelData;
		// A departure of -1 means there is no departure tile to add the creep to.
		if (departure != -1) {
			k.addToTile(departure, this);
		}
		k.addToTile(destination, this);
		departurePoint.set(start);
		k.tileCenter(destination, destinationPoint);
		destinationPoint.add(tileOffset);
		velocity.setDifference(departurePoint, destinationPoint).normalize();
		progress = destinationPoint.distanceTo(departurePoint);
		progressFraction = 0;
		targetAngle = velocity.angle();
		this.routeIndex = spawnIndex;
	}

	// Moves on to the next tile of the creep's route.
	final void stepAlongPath() {
		final Labyrinth k = context.levelData;
		departureTile = destinationTile;
		departurePoint.set(position);
		destinationTile = k.activeField.fields[routeIndex].pickExit(departureTile);
		// A leg from a tile to itself would have no direction.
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

	@Override
	public float getDistance() {
		final Labyrinth k = context.levelData;
		return destinationTile != -1 ? k.getExitDistance(routeIndex, destinationTile) + getProgressLeft() : 0;
	}

	@Override
	public final void updateRoute() {
		if (alive) {
			// A creep with isFlying set must be a HalfFlyingCreep, or the cast throws
			// ClassCastException. initSpawn clears the flag.
			if (isFlying) {
				if (destinationTile == -1) {
					escape();
				} else {
					((HalfFlyingCreep) this).toggleFlight();
				}
			} else {
				final Labyrinth k = context.levelData;
				if (departureTile != -1 && !isFlying) {
					k.removeFromTile(departureTile, this);
				}

				if (destinationTile == -1) {
					escape();
				} else if (k.isExitReachable(routeIndex, destinationTile)) {
					// When the exit can be reached from the destination, the creep advances
					// instead of following the route.
					advance();
				} else {
					stepAlongPath();
				}
			}
		}
	}

	/**
	 * Hands the old destination back and claims dst, then starts a new leg from the current
	 * position.
	 */
	public final void retarget(final int dst) {
		final Labyrinth k = context.levelData;
		k.removeFromTile(destinationTile, this);
		k.addToTile(dst, this);
		this.destinationTile = dst;
		k.tileCenter(destinationTile, destinationPoint);
		destinationPoint.add(tileOffset);
		departurePoint.set(position);
		velocity.setDifference(position, destinationPoint).normalize();
		progress = destinationPoint.distanceTo(departurePoint);
		progressFraction = 0;
		targetAngle = velocity.angle();
	}

	@Override
	public final boolean isFlyingNow() {
		return isFlying;
	}
}
