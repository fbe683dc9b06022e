package ui;

import dk.lantevik.util.XorShiftRandom;

public abstract class BaseCreep extends AbstractMovingCreep {

	/**
	 * A spawnTile of -1 picks a random index on the spawn route. location takes target's value
	 * after moveTo.
	 */
	protected final void initSpawn(final int spawnIndex, int spawnTile, final float life, final float damage, final boolean boss, final boolean queen, final int ordinal, final float lifeValue, final int lifeSequence, final int tag) {
		super.initLife(life, boss, queen, ordinal, lifeValue, lifeSequence, tag);
		isFlying = false;
		if (spawnTile == -1) {
			final int[] spawnRoute = GameContext.instance.levelData.grid.getSpawnRoute(spawnIndex);
			spawnTile = XorShiftRandom.a.nextInt(spawnRoute.length);
		}
		super.addBaseComponents();
		moveTo(context.levelData.grid.getSpawnRoute(spawnIndex)[spawnTile], damage);
		location.copyFrom(target);
		this.spawnIndex = spawnIndex;
	}

	/**
	 * Places a creep partway along a leg, starting at start. It uses the small shadow and wave 0,
	 * so its death shows no popup.
	 */
	public final void spawnAt(final int spawnIndex, final float lifeModifier, final boolean boss, final boolean queen, final float life, final int departure, final int destination, final Curve start, final int lifeSequence, final int tag) {
		super.initLife(lifeModifier, boss, queen, 0, life, lifeSequence, tag);
		addStateComponents();
		final SmallShadowNode shadow = context.camera.acquire(SmallShadowNode.class);
		SmallShadowNode.reset();
		addComponent(shadow);
		location.copyFrom(start);
		departureTile = departure;
		destinationTile = destination;
		final Labyrinth k = context.levelData;
		// A departure of -1 means there is no departure tile to remove the creep from.
		if (departure != -1) {
			k.removeFromTile(departure, this);
		}
		k.removeFromTile(destination, this);
		target.copyFrom(start);
		k.tileCenter(destination, heading);
		heading.add(position);
		velocity.setDifference(target, heading).normalize();
		progress = heading.distanceTo(target);
		progressFraction = 0;
		speedValue = velocity.length();
		this.spawnIndex = spawnIndex;
	}

	// Moves on to the next tile of the creep's route.
	final void stepAlongPath() {
		final Labyrinth k = context.levelData;
		departureTile = destinationTile;
		target.copyFrom(location);
		destinationTile = k.routing.routes[spawnIndex].nextTile(departureTile);
		// A leg from a tile to itself would have no direction.
		if (departureTile == destinationTile) {
			throw new IllegalStateException("Destination and departure tile of creep was identical");
		}
		k.removeFromTile(destinationTile, this);
		k.tileCenter(destinationTile, heading);
		heading.add(position);
		velocity.setDifference(target, heading).normalize();
		progress = heading.distanceTo(target);
		progressFraction = 0;
		if (velocity.equals(Curve.ZERO)) {
			throw new IllegalStateException("Destination and departure point of creep was identical");
		}
		speedValue = velocity.length();
	}

	@Override
	public float getDistance() {
		final Labyrinth k = context.levelData;
		return destinationTile != -1 ? k.getExitDistance(spawnIndex, destinationTile) + getProgressLeft() : 0;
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
					k.addToTile(departureTile, this);
				}

				if (destinationTile == -1) {
					escape();
				} else if (k.isExitReachable(spawnIndex, destinationTile)) {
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
	 * location.
	 */
	public final void retarget(final int dst) {
		final Labyrinth k = context.levelData;
		k.addToTile(destinationTile, this);
		k.removeFromTile(dst, this);
		this.destinationTile = dst;
		k.tileCenter(destinationTile, heading);
		target.copyFrom(location);
		velocity.setDifference(location, heading).normalize();
		progress = heading.distanceTo(target);
		progressFraction = 0;
		speedValue = velocity.length();
	}

	@Override
	public final boolean isFlyingNow() {
		return isFlying;
	}
}
