/*
 * Base for enemies that walk from a departure point to a destination point one leg at a time. Each
 * update checks life, ticks frost effects, advances along the leg at currentSpeed, clears the
 * cached sort value and eases the displayed angle toward targetAngle. When a leg ends, the
 * subclass's updateRoute picks the next leg or escapes. takeDamage lowers life and calls die at
 * zero, which pays gold, notifies listeners, plays a sound and shows a popup, while escape costs a
 * life instead. forType hands out pooled instances, which spawn then initializes through initLife.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.systems.GameState;
import com.privemex.td.resources.ScaledBitmapDefinitions;

import dk.lantevik.util.XorShiftRandom;

public abstract class Creep extends Sprite {

	/**
	 * Shared across all creeps; initLife and reinitialize each take the next value as id.
	 */
	private static int nextId;

	/**
	 * Adjusted by addArmorHit and removeArmorHit, and zeroed by initLife and reinitialize.
	 */
	int armorHits;

	public float life;

	public int gold;

	public int id;

	public boolean isQueen;

	public boolean isBoss;

	public float initialLife;

	public boolean alive;

	public float initialSpeed;

	public int routeIndex;

	public float currentSpeed;

	public float halfWidth;

	public int waveIndex;

	public int spawnOffset;

	public int kind;

	public int spawnIndex;

	public float pathProgress;

	public float extraValue;

	public boolean isFlying;

	public boolean restored;

	/**
	 * Fraction of the current leg already walked; walk treats 1 or more as the end of the leg.
	 */
	public float progressFraction;

	/**
	 * Length of the current leg in pixels, measured from departurePoint to destinationPoint.
	 */
	public float progress;

	public int departureTile;

	/**
	 * -1 means there is no destination tile, and the shown updateRoute methods then call escape.
	 */
	public int destinationTile;

	public float targetAngle;

	private float displayedAngle;

	/**
	 * Random per-creep shift added to tile centers when legs are set up; it is zero for bosses.
	 */
	public final Vector2 tileOffset = new Vector2();

	public final Vector2 velocity = new Vector2();

	public final Vector2 departurePoint = new Vector2();

	public final Vector2 destinationPoint = new Vector2();

	public int armor;

	private final FrostEffectTracker frostEffects = new FrostEffectTracker(this);

	protected final Vector2 tempVector = new Vector2();

	public final Vector2 scratchVector = new Vector2();

	public boolean valueCached;

	/**
	 * Last result of getDistance, which getValue reuses until update clears valueCached.
	 */
	public float cachedValue;

	/**
	 * End point of the death popup's rise, relative to where the popup starts.
	 */
	private static final Vector2 bonusOffset = new Vector2(0, 5);

	/**
	 * This is the largest change displayedAngle may make per unit of dt. With dt 100, a single
	 * update moves it at most 0.5.
	 */
	private static float turnRate = 5f / 1000f;

	/**
	 * Pixels a creep of speed factor 1 walks per millisecond of game time.
	 */
	private static final float WALK_SPEED = 0.06518905F;

	public final float getLife() {
		return life;
	}

	public final float getInitialLife() {
		return initialLife;
	}

	/**
	 * Prepares a pooled creep again with a fresh id, new components, and cleared frost effects and
	 * armor hits, leaving life, speed and leg state as they are.
	 */
	public final void reinitialize(final boolean queen) {
		this.isQueen = queen;
		addBaseComponents();
		id = nextId++;
		frostEffects.clear();
		armorHits = 0;
	}

	protected final void initLife(final float speedModifier, final boolean boss, final boolean queen, final int gold, final float life, final int lifeSequence, final int tag) {
		// Every init takes a new id, so a reused pool instance gets a different one.
		id = nextId++;
		alive = true;
		// Queen takes precedence over boss. A flying queen gets 0.25, any other queen 0.5, a boss
		// 0.8, and everything else 1. The result is scaled by speedModifier.
		final float baseSpeed = queen ? this instanceof FlyingCreep ? 0.25f : 0.5f : boss ? 0.8f : 1f;
		initialSpeed = baseSpeed * speedModifier;
		currentSpeed = initialSpeed;
		halfWidth = ScenarioLayouts.getHalfWidth();
		this.life = life;
		this.initialLife = life;
		this.gold = gold;
		this.isBoss = boss;
		this.isQueen = queen;
		this.waveIndex = lifeSequence;
		this.kind = tag;
		frostEffects.clear();

		if (this.initialLife < this.life) {
			throw new RuntimeException("bad life " + this.life + ", " + this.initialLife + ", " + getClass() + ", called life " + life);
		}

		// getValue returns this only while valueCached is still set; the next update clears the
		// flag and the value is then recomputed.
		cachedValue = Integer.MAX_VALUE;
		armorHits = 0;
		if (boss) {
			tileOffset.set(0, 0);
		} else {
			randomizeTileOffset();
		}

		// Non-positive life is only reported here; update later reports it again and calls die.
		if (life <= 0) {
			ErrorReporter.report(new RuntimeException("bad life onInit" + toString()));
		}
	}

	public final void randomizeTileOffset() {
		// nextFloat is in [0, 1), so each axis lands in [-3, 3); a draw of 0.5 gives 0.
		tileOffset.set((XorShiftRandom.instance.nextFloat() * 2 * 3 - 3), (XorShiftRandom.instance.nextFloat() * 2 * 3 - 3));
	}

	/**
	 * Returns the damage credited, capped at the remaining life, while life drops by the full
	 * amount and may go negative. With life 5 and a hit of 8, it returns 5, life becomes -3 and
	 * die runs. A dead creep takes nothing and returns 0.
	 */
	public float takeDamage(final float amount, final RollingDamageStats stats) {
		if (this.initialLife < this.life) {
			throw new RuntimeException("bad life " + this.life + ", " + this.initialLife + ", " + getClass());
		}

		float damage = 0f;
		if (alive) {

			damage = this.life > amount ? amount : this.life;

			if (stats != null) {
				stats.addDamage(damage, this);
			}

			// The owner of the nearest frost effect is also credited damage * (1 - offset), unless
			// it is the same stats object already credited.
			final FrostEntry entry = frostEffects.getNearest();
			if (entry != null && stats != entry.target) {
				final float offset = entry.offset;
				entry.target.addDamage(damage * (1 - offset), this);
			}

			this.life -= amount;

			if (this.life <= 0) {
				die();
				DustParticle.burst(position.getX(), position.getY(), ScaledBitmapDefinitions.Drawable.hitCreep);
			}
		}
		return damage;
	}

	/**
	 * Runs complete, clears alive, pays gold, adds the creep to the board and marks a queen's
	 * death for the victory check. It then picks a boss, armor or random normal sound and calls
	 * each listener's onCreepKilled, starting from the end of the list.
	 */
	protected void die() {
		// complete() runs while alive is still true.
		complete();
		alive = false;

		final GameState state = context.gameState;
		state.addCash(gold);
		final WaveDifficulty board = state.board;
		board.accumulate(this);
		if (isQueen) {
			state.victoryChecked = true;
		}
		if (isBoss) {
			CreepSounds.play(CreepSounds.bossDeath);
		} else if (this instanceof ArmorCreep) {
			CreepSounds.play(CreepSounds.armorDeath);
		} else {
			CreepSounds.play(CreepSounds.normalDeaths[XorShiftRandom.instance.nextInt(CreepSounds.normalDeaths.length)]);
		}

		final EventManager progress = context.events;
		for (int x = progress.listeners.size() - 1; x >= 0; x--) {
			progress.listeners.get(x).onCreepKilled();
		}

		// Only creeps with gold > 0 get the floating popup. It rises to (0, 5) over 500.
		if (gold > 0) {
			final Sprite sprite = context.pools.acquire(Sprite.class);
			sprite.position.set(position);
			context.hudLayer.addObject(sprite);
			final VectorTween translation = context.pools.acquire(VectorTween.class);
			translation.setInterpolator(ParabolicInterpolator.getInstance());
			translation.repeatForever();
			sprite.addComponent(translation);
			final NumberPopupComponent popup = context.pools.acquire(NumberPopupComponent.class);
			sprite.addComponent(popup);
			// The second argument is 510 here, against 170 for the escape popup.
			popup.setNumber(gold, (int) (255 * 2f));
			popup.setYellow();

			translation.setDuration(500);
			translation.setRange(Vector2.ZERO, bonusOffset);
		}
	}

	/**
	 * Unlike die, this clears alive before complete runs. A queen sets queenEscaped without
	 * costing a life. Other creeps cost one life only while lives is above 0. When that drop
	 * reaches 0 the game ends, yet the icon, wave and listener steps still follow. With lives
	 * already at 0, none of these steps run.
	 */
	protected final void escape() {
		alive = false;

		if (isBoss) {
			CreepSounds.play(CreepSounds.bossEscape);
		} else {
			CreepSounds.play(CreepSounds.normalEscapes[XorShiftRandom.instance.nextInt(CreepSounds.normalEscapes.length)]);
		}
		complete();
		final GameState state = context.gameState;
		if (isQueen) {
			state.queenEscaped = true;
		} else {
			if (state.lives > 0) {
				state.lives--;

				if (state.lives == 0) {
					state.finishGame();
				}

				state.pendingIds.add(InsectIconResolver.resolve(getCreepType(), isBoss));
				state.processedIds.add(state.waveIndex);

				final EventManager progress = state.context.events;
				for (int x = progress.listeners.size() - 1; x >= 0; x--) {
					progress.listeners.get(x).onCreepEscaped();
				}
			}
		}

		if (gold > 0) {
			final Sprite sprite = context.pools.acquire(Sprite.class);
			sprite.position.set(position);
			context.hudLayer.addObject(sprite);
			final VectorTween translation = context.pools.acquire(VectorTween.class);
			translation.setInterpolator(ParabolicInterpolator.getInstance());
			translation.repeatForever();
			sprite.addComponent(translation);
			final NumberPopupComponent popup = context.pools.acquire(NumberPopupComponent.class);
			sprite.addComponent(popup);
			popup.setNumber(-gold, (int) (255 * 2 / 3f));
			popup.setYellow();

			// The escape popup lasts twice as long as the death popup. It drifts 100 units along
			// the creep's direction of travel, with a negated value and a reversed popup.
			translation.setDuration(1000);
			popup.setReversed();
			tempVector.set(velocity);
			tempVector.normalize();
			tempVector.scale(100f);
			translation.setRange(Vector2.ZERO, tempVector);
		}
	}

	public abstract void spawn(int spawnIndex, float speed, boolean boss, boolean queen, int gold, float life, int lifeSequence, int tag);

	public abstract CreepType getCreepType();

	protected abstract float getDistance();

	public abstract void updateRoute();

	public abstract boolean isFlyingNow();

	public final int getDepartureTile() {
		return departureTile;
	}

	public final int getDestinationTile() {
		return destinationTile;
	}

	public final float getDisplayedAngle() {
		return displayedAngle;
	}

	/**
	 * Caches getDistance, so a sort within one frame sees a stable value for each creep.
	 */
	public final float getValue() {
		if (!valueCached) {
			cachedValue = getDistance();
			valueCached = true;
		}
		return cachedValue;
	}

	/**
	 * With progress 40 and progressFraction 0.25, 30 pixels of the leg remain.
	 */
	public final float getProgressLeft() {
		return (1 - progressFraction) * progress;
	}

	public final boolean isAlive() {
		return alive;
	}

	public final boolean isSlowed() {
		// Any speed below the initial value counts as slowed, and 0 also counts as frozen.
		return currentSpeed < initialSpeed;
	}

	public final boolean isFrozen() {
		return currentSpeed == 0;
	}

	@Override
	public void update(final float dt) {
		// A creep that reaches update with life already at or below 0 dies here instead of
		// walking.
		if (this.initialLife < this.life) {
			throw new RuntimeException("bad life " + this.life + ", " + this.initialLife + ", " + getClass());
		}

		if (life <= 0) {
			ErrorReporter.report(new RuntimeException("bad life " + toString()));
			die();
		} else {
			frostEffects.update(dt);
			walk(dt);
			// Cleared after walk so that the next getValue reflects the new position.
			valueCached = false;
			super.update(dt);
			// displayedAngle eases toward targetAngle by at most turnRate * dt per update and
			// snaps to it once it is close.
			final float diff = AngleMath.normalizeAngle(targetAngle - displayedAngle);
			final int sign = MathUtils.sign(diff);
			if (Math.abs(diff) > turnRate * dt) {
				displayedAngle += sign * turnRate * dt;
			} else {
				displayedAngle += diff;
			}
		}
	}

	/**
	 * Moves along the leg from departurePoint to destinationPoint at the current speed; at its end the creep picks
	 * its next leg.
	 */
	private void walk(final float dt) {
		if (alive) {
			// A zero-length leg ends at once. Otherwise, with speed 1, dt 16 and a 20-pixel leg,
			// the fraction grows by about 0.052 per update. On reaching 1 the creep snaps to the
			// destination, and any overshoot is dropped before updateRoute sets the next leg.
			progressFraction = progress > 0 ? progressFraction + currentSpeed * WALK_SPEED * dt / progress : 1;
			if (progressFraction >= 1) {
				position.set(destinationPoint);
				updateRoute();
			} else {
				MathUtils.lerp(progressFraction, departurePoint, destinationPoint, position);
			}
		}
	}

	@Override
	public final void reset() {
		super.reset();
		frostEffects.clear();
		restored = false;
	}

	/**
	 * In takeDamage, offset scales what the effect's owner is credited, as 1 - offset.
	 */
	public void applyEffect(final float offset, final float duration, final RollingDamageStats owner) {
		frostEffects.add(duration, offset, owner);
	}

	public final int getWave() {
		return waveIndex;
	}

	@Override
	public String toString() {
		return "Creep [" + getCreepType() + ",  depTile=" + departureTile + ", destTile=" + destinationTile + ", life=" + life + ", isAlive=" + alive + ", initialLife=" + initialLife + ", id=" + id + ", isBoss=" + isBoss + ", isQueen=" + isQueen + ", wave=" + waveIndex + ", isFlying=" + isFlying + ", isSaveGameRestored=" + restored + "]";
	}

	/**
	 * i must not be negative. Adds i minus armor, which may be negative, and returns that amount;
	 * with armor 3, an i of 5 adds 2 and an i of 1 adds -2.
	 */
	public final int addArmorHit(final int i) {
		if (i < 0) {
			throw new IllegalArgumentException("" + i);
		}
		final int diff = i - armor;
		armorHits += diff;
		return diff;
	}

	public final void removeArmorHit(final int i) {
		armorHits -= i;
	}

	public final int getArmorHits() {
		return armorHits;
	}

	/**
	 * Adds the sprite, health bar and queen parts through addStateComponents, plus the regular
	 * shadow; spawnAt uses the state parts with a small shadow instead.
	 */
	protected final void addBaseComponents() {
		addStateComponents();
		final ShadowNode shadow = context.pools.acquire(ShadowNode.class);
		shadow.reset();
		addComponent(shadow);
	}

	protected final void addStateComponents() {
		final CreepSpriteNode creep = context.pools.acquire(CreepSpriteNode.class);
		creep.setCreep(this);
		addComponent(creep);

		final HealthBarNode healthBar = context.pools.acquire(HealthBarNode.class);
		healthBar.resetBarY();
		addComponent(healthBar);

		// A queen requires scenario.queen. It gets a name label and two status icons; the first
		// starts visible and the second hidden.
		if (isQueen) {
			if (context.gameDefinition.scenario.queen == null) {
				throw new IllegalStateException("No queen but " + isQueen);
			} else {
				final NameLabelNode text = context.pools.acquire(NameLabelNode.class);
				text.setLabel(context.gameDefinition.scenario.queen.name);
				addComponent(text);

				final SpriteComponent state = context.pools.acquire(SpriteComponent.class);
				state.setDrawable(ScaledBitmapDefinitions.Drawable.queenHighlight).setVisible(true);
				addComponent(state);

				final SpriteComponent icon = context.pools.acquire(SpriteComponent.class);
				icon.setDrawable(ScaledBitmapDefinitions.Drawable.queenHighlight).setVisible(false);
				addComponent(icon);
			}
		}
	}

	public boolean isFlyingKind() {
		return false;
	}

	public final FrostEffectTracker getFrostEffects() {
		return frostEffects;
	}

	public final int getGold() {
		return gold;
	}

	public final boolean hasGold() {
		return gold > 0;
	}

	/**
	 * Any CreepType without a case here throws.
	 */
	public static Creep forType(final CreepType type) {
		final PoolRegistry pools = GameContext.instance.pools;
		final Creep creep;
		switch (type) {
		case Normal:
			creep = pools.acquire(NormalCreep.class);
			break;
		case Immune:
			creep = pools.acquire(ImmuneCreep.class);
			break;
		case Speed:
			creep = pools.acquire(SpeedCreep.class);
			break;
		case Flying:
			creep = pools.acquire(FlyingCreep.class);
			break;
		case Group:
			creep = pools.acquire(GroupCreep.class);
			break;
		case Armor:
			creep = pools.acquire(ArmorCreep.class);
			break;
		case Spawn:
			creep = pools.acquire(SpawnCreep.class);
			break;
		case Ant:
			creep = pools.acquire(AntCreep.class);
			break;
		case HalfFlying:
			creep = pools.acquire(HalfFlyingCreep.class);
			break;
		default:
			throw new RuntimeException("errr");
		}
		return creep;
	}

	/**
	 * Returns the tile id, not its route index, of the route tile nearest to position. On a tie
	 * the first tile is kept. The route must not be empty, or route[-1] throws.
	 */
	final int nearestTileIndex(final Labyrinth labyrinth, final int routeId) {
		final int[] route = labyrinth.grid.getExitRoute(routeId);
		float distance = Float.MAX_VALUE;
		int tile = -1;
		// tile holds the route index, and the tile id is looked up only on return.
		for (int x = 0; x < route.length; x++) {
			context.levelData.tileCenter(route[x], tempVector);
			final float tileDistance = position.distanceTo(tempVector);
			if (tileDistance < distance) {
				tile = x;
				distance = tileDistance;
			}
		}
		return route[tile];
	}

	public final int getRouteIndex() {
		return routeIndex;
	}

	public final void resetSprite() {
		// Expects a CreepSpriteNode to be attached already, as addStateComponents does.
		final CreepSpriteNode node = getComponent(CreepSpriteNode.class);
		node.setCreep(this);
	}

	public final void setTargetAngle(final float angle) {
		targetAngle = angle;
	}
}
