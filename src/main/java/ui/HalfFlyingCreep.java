package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

import dk.lantevik.util.XorShiftRandom;

/**
 * Alternates between walking and flying. While flying it sits in the effects list rather than the
 * creeps list, and it takes 1.5 times damage.
 */
public class HalfFlyingCreep extends BaseCreep {

	private final int minHiddenTicks= 6000;
	private final int maxHiddenTicks = 12000;
	private final float slowMinDelay = 1500;
	private final float slowMaxDelay = 12000;
	private final float fastMinDelay = 500;
	private final float fastMaxDelay = 3000;
	
	/**
	 * The first countdown runs from minHiddenTicks up to just under twice that, so 6000 to 11999
	 * ticks.
	 */
	@Override
	public final void spawn(int spawnIndex, float speed, boolean boss,  boolean queen, int gold, float life, int lifeSequence, int tag) {
		super.initSpawn(spawnIndex, -1, 1, speed, boss, queen, gold, life, lifeSequence, tag);
		// Time until the creep first takes off
		pathProgress = XorShiftRandom.instance.nextInt(minHiddenTicks) + minHiddenTicks;
	}
	
	/**
	 * Returns the delay before the next switch: 500 to 3000 while flying and 1500 to 12000 on the
	 * ground. For example, nextFloat 0.5 on the ground gives 6750.
	 */
	private float randomDelay() {
		final float min,max;
		if (isFlying) {
			min = fastMinDelay;
			max = fastMaxDelay;
		} else {
			min = slowMinDelay;
			max = slowMaxDelay;
		}
		return (max - min) * XorShiftRandom.instance.nextFloat() + min;
	}

	@Override
	public final CreepType getCreepType() {
		return CreepType.HalfFlying;
	}


	
	/**
	 * Switches the creep to flying. A creep that was on the ground first leaves its tiles and
	 * moves from the creep list to the effect list.
	 */
	public final void toggleFlight() {
		// This is read before isFlying is set. It decides both the list move and which heading
		// offset is used below.
		final boolean ground = !this.isFlying;
		
		this.isFlying = true;
		final Labyrinth level = GameContext.instance.levelData;
		if (ground) {
			if (destinationTile != -1) {
				level.removeFromTile(destinationTile, this);
			}
			if (departureTile != -1) {
				level.removeFromTile(departureTile, this);
			}
			level.creeps.removeObject(this);
			level.effects.addObject(this);
		}
		
		final int tile = this.nearestTileIndex(level, routeIndex);
		departureTile = -1;
		
		level.tileCenter(tile, destinationPoint);			
		destinationPoint.add(tileOffset);
		departurePoint.set(position);
		velocity.setDifference(position, destinationPoint).normalize();
		final float size = GameContext.instance.levelData.tileSize;
		level.getExitOffset(tile, scratchVector);
		if (ground) {
			destinationPoint.addScaled(-size, scratchVector);
			// We flew to tile
			this.destinationTile = level.tileAt(destinationPoint);
		} else {
			// An already-flying creep aims 1.5 tiles plus halfWidth along the exit offset and
			// keeps no destination tile.
			destinationPoint.addScaled(halfWidth + 1.5F * size, scratchVector);
			this.destinationTile = -1;
		}
		progress = destinationPoint.distanceTo(departurePoint);
		progressFraction = 0.0F;
		targetAngle = velocity.angle();
		resetSprite();
	}


	
	@Override
	public final void update(float delta) {
		super.update(delta);
		// The countdown only runs while currentSpeed is positive. FrostEffectTracker sets it to
		// initialSpeed times the strongest frost offset.
		if (this.currentSpeed > 0) {
			this.pathProgress -= delta;
		}
		if (pathProgress > 0) {
			return;
		}
		
		final Labyrinth level = GameContext.instance.levelData;
		final int tile = level.tileAt(position);
		// Without a destination tile, the creep neither lands nor takes off.
		if (destinationTile == -1) {
			return;
		}
		// Switching only happens on tiles from which the exit cannot be reached.
		if (!level.isExitReachable(routeIndex, tile)) {
			final boolean backOnGround;
			if (isFlying) {
				// Land once the creep is over a tile that is on a path
				if (level.isReachable(routeIndex, tile)) {
					backOnGround = true;
					isFlying = false;
					level.effects.removeObject(this);
					level.creeps.addObject(this);
					level.addToTile(tile, this);
					departureTile = -1;
					destinationTile = tile;
					stepAlongPath();
					this.getComponent(CreepSpriteNode.class).setCreep(this);
				} else {
					backOnGround = false;
				}
			} else {
				// A ground creep that is cut off from the exit takes off.
				this.toggleFlight();
				pathProgress = randomDelay();
				backOnGround = false;
			}
			if (backOnGround) {
				pathProgress = randomDelay();
			}

		}
	}

	@Override
	public final float getDistance() {
		final float result;
		final Labyrinth level = GameContext.instance.levelData;
		// A creep that is reachable from its destination uses that tile's exit distance. Otherwise
		// it uses one tile size. Either way the remaining progress is added.
		if (isFlying && this.destinationTile != -1 ) {
			final float levelSize = GameContext.instance.levelData.tileSize;
			final float base;
			if (level.isReachable(routeIndex, destinationTile)) {
				base = level.getExitDistance(routeIndex, destinationTile);
			} else {
				base = levelSize;
			}
			result = base + getProgressLeft();
		} else {
			result = super.getDistance();
		}
		return result;
	}

	
	@Override
	public final float takeDamage(final float amount, final RollingDamageStats roll) {
		// For example, 10 damage on a flying creep becomes 15.
		final float multiplier=isFlying ? 1.5F : 1.0F;
		return super.takeDamage(multiplier * amount,roll);
	}


}
