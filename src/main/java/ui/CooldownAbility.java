/*
 * Base of the boosters: activate gathers live creeps near a point into one static list shared by
 * all boosters, hands it to the subclass's apply, then starts the cooldown and spends one use.
 * update counts the cooldown down and cooldownRatio gives the fraction left; casts must not
 * overlap, since every booster reuses the same list.
 */
package ui;

import com.privemex.td.game.boosters.BoosterData.BoosterType;

import dk.lantevik.resources.SettingsHolder;

import java.util.ArrayList;

/**
 * A booster: cast at a point of the map, then unusable until its cooldown runs out. Each cast uses
 * one of the owned boosters.
 */
public abstract class CooldownAbility {
	/**
	 * In the units update receives, so the cooldown reaches zero after updates summing to 30000.
	 */
	private static final float COOLDOWN = 30000;
	/**
	 * Radius of a cast, in tiles.
	 */
	private static final float RANGE = 3;
	private static final ArrayList<Creep> targets = new ArrayList<Creep>();

	private final BoosterType type;
	private int count;
	public float remaining;
	protected final RollingDamageStats stats = new RollingDamageStats();

	protected CooldownAbility(final BoosterType type, final int count) {
		this.type = type;
		this.count = count;
	}

	/**
	 * Casts on the creeps around the point; false while cooling down or when none is left.
	 */
	public final boolean activate(final Vector2 at) {
		if (remaining > 0 || count <= 0) {
			return false;
		}
		final Labyrinth labyrinth = GameContext.instance.levelData;
		// Example: tiles of 32 give a radius of 96; a creep counts when its centre lies closer
		// than 96 plus its half width.
		final float radius = RANGE * labyrinth.tileSize;
		targets.clear();
		addInRange(labyrinth.creeps, at, radius);
		addInRange(labyrinth.projectiles, at, radius);
		addInRange(labyrinth.effects, at, radius);
		apply(targets);
		remaining = COOLDOWN;
		count--;
		SettingsHolder.getSettings().setCounter("BOOSTER_" + type.ordinal(), new GamesPlayedCounter(-1), GamesPlayedCounter.DEFAULT);
		return true;
	}

	/**
	 * Acts on the live creeps in range of the cast.
	 */
	protected abstract void apply(ArrayList<Creep> inRange);

	private static void addInRange(final CreepList list, final Vector2 at, final float radius) {
		final GameObject[] creeps = list.toArray();
		for (int i = 0; i < creeps.length; i++) {
			final Creep creep = (Creep) creeps[i];
			// Dead creeps are skipped, so apply only sees live ones.
			if (creep.isAlive() && creep.position.distanceTo(at) < radius + creep.halfWidth) {
				targets.add(creep);
			}
		}
	}

	/**
	 * Every live creep in the labyrinth, for the boosters that reach the whole map.
	 */
	protected static ArrayList<Creep> allCreeps() {
		// This clears and refills the same list apply was given, so both refer to the whole map
		// afterwards.
		targets.clear();
		final Labyrinth labyrinth = GameContext.instance.levelData;
		addInRange(labyrinth.creeps, Vector2.ZERO, Float.MAX_VALUE);
		addInRange(labyrinth.projectiles, Vector2.ZERO, Float.MAX_VALUE);
		addInRange(labyrinth.effects, Vector2.ZERO, Float.MAX_VALUE);
		return targets;
	}

	/**
	 * Life of a creep of the latest wave, the scale of the damaging boosters.
	 */
	protected static float waveLife() {
		final Wave[] waves = GameContext.instance.gameDefinition.scenario.waves;
		// Example: waveIndex 0 reads wave 0, waveIndex 3 reads wave 2, and waveIndex 7 with five
		// waves is clamped to wave 4.
		return waves[Math.max(0, Math.min(waves.length, GameContext.instance.gameState.waveIndex) - 1)].life;
	}

	public final void update(final float dt) {
		// Clamped at zero so cooldownRatio never goes below 0.
		remaining = Math.max(0, remaining - dt);
	}

	public final float cooldownRatio() {
		return remaining / COOLDOWN;
	}

	@Override
	public final String toString() {
		return type.toString();
	}
}
