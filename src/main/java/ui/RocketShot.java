/*
 * Area-damage projectile: it flies to the launch point without reserving armor hits. On arrival it
 * bursts dust, damages every entry of the chosen lists within the blast radius, plays the
 * explosion sound and completes. The creeps flag covers the creeps and projectiles lists; the
 * towers flag covers the effects list.
 */
package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;

public class RocketShot extends Projectile {

	protected ScaledBitmapDefinitions.Drawable sprite;
	protected float radius;
	private final boolean hitsTowers;
	private final boolean hitsCreeps;

	public RocketShot() {
		// The default constructor hits only the creeps and projectiles lists.
		this(true, false);
	}

	public RocketShot(boolean creeps, boolean towers) {
		super();
		this.sprite = ScaledBitmapDefinitions.Drawable.fire;
		this.radius = TowerTable.scaleRange(40.0F);
		this.hitsTowers = towers;
		this.hitsCreeps = creeps;
		soundId= SoundEffects.explosionSound;
	}
	
	@Override
	protected final boolean isTrackingTarget() {
		return false;
	}

	@Override
	public final void explode() {

		DustParticle.burst(position.getX(), position.getY(), sprite);
		if (hitsCreeps) {
			hitCreepsIn(GameContext.instance.levelData.creeps);
			hitCreepsIn(GameContext.instance.levelData.projectiles);
		} if (hitsTowers) {
			hitCreepsIn(GameContext.instance.levelData.effects);
		}
		// The frost explosion plays no explosion sound
		if (!(this instanceof FrostExplosion)) {
			SoundEffects.play(SoundEffects.explosionSound);
		}
		complete();
	}

	private void hitCreepsIn(final CreepList creeps) {
		GameObject[] elements = creeps.toArray();
		int size = creeps.size();
		for (int i = 0; i < size; i++) {
			Creep creep = (Creep) elements[i];
			// Edge-to-center test: with radius 30 and halfWidth 5, a creep 34 away is hit and one
			// 35 away is not.
			final float distance = this.position.distanceTo(creep.position);
			// The creep is inside the blast radius
			if (distance < radius + creep.halfWidth) {
				hitCreep(creep);
			}

		}
	}
	
	void hitCreep(final Creep creep) {
		creep.takeDamage(damage, damageSource);
	}

	@Override
	public ScaledBitmapDefinitions.Drawable getSprite() {
		return ScaledBitmapDefinitions.Drawable.rocket;
	}
}
