package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;

/**
 * Projectile that flies in a straight line towards the creep it was launched at.
 */
public class Projectile extends Sprite {

	/**
	 * Holds the unit direction of travel. The rotation reads it, so the last direction remains
	 * after the projectile reaches its aim.
	 */
	public final Vector2 direction = new Vector2();
	protected Creep target;
	protected RollingDamageStats damageSource;
	protected Vector2 aim = new Vector2();
	protected int damage;
	float speed;
	private boolean alive;
	private int armorHit;
	private float elapsed;
	private boolean notified;
	private final Vector2 trailStart = new Vector2();
	private final Vector2 trailEnd = new Vector2();
	private final Vector2 trailOrigin = new Vector2();
	int soundId=-1;

	public void launch(final Creep target, int damage, Vector2 position, final RollingDamageStats damageSource) {
		this.target = target;
		this.damageSource = damageSource;
		this.aim.set(target.position);
		this.damage = damage;
		
		// The starting position of the projectile
		this.position.set(position);
		this.trailOrigin.set(position);
		this.alive = true;
		speed=0.2F;
		armorHit = 0;
		elapsed = 0;
		notified = false;
		// Reserves an armor hit on the target. AntiAirTower skips creeps whose life minus armor
		// hits is not positive.
		if (isTrackingTarget()) { 
			armorHit = this.target.addArmorHit(damage);
		}
	}
	@Override
	public final void update(float delta) {
		super.update(delta);
		// Once false, alive stays false even if the target is later alive again.
		alive = alive && target.isAlive();
		if (alive) {
			aim.set(target.position);
		} else {
			// The target is gone, release its armor hit
			if (target != null) {
				releaseArmorHit();
			}
			target = null;
		}
		
		float distanceSquared = this.position.distanceSquared(aim);
		float step = speed * delta;
		// Squared distances avoid a square root. For example, speed 0.2 and delta 16 give a step
		// of 3.2, so impact happens within 3.2 units.
		if (distanceSquared < step * step) {
			this.position.set(aim);
			// Do the impact
			explode();
		} else {
			direction.setDifference(this.position, aim).normalize();
			position.addScaled(step, direction);
		}
		// elapsed measures distance travelled. After one tile the layer is set once.
		elapsed += step;
		if (!notified && elapsed > GameContext.instance.levelData.tileSize) {
			notified = true;
			getComponent(SpriteComponent.class)
					.setLayer(155);
		}
		// Adjusting the heading of the projectile
		this.angle = (float) Math.toDegrees(direction.angle());
		
	}
	protected boolean isTrackingTarget() {
		return true;
	}
	private void releaseArmorHit() {
		target.removeArmorHit(armorHit);
		armorHit=0;
	}
	
	public void explode() {
		// If the target died in flight, no damage is done. Only the sound plays and the projectile
		// is removed.
		if (alive) {
			target.takeDamage(this.damage, this.damageSource);
			releaseArmorHit();
			// No extra fx once the creep is dead
			if (target.alive) {
				this.trailStart.set(this.position);
				this.trailStart.subtract(trailOrigin);
				// trailEnd ends up 10 units back from the impact, toward the launch point.
				this.trailStart.setLength(10.0F);
				this.trailEnd.set(position);
				this.trailEnd.subtract(this.trailStart);
				
				DustParticle.burst(this.trailEnd.getX(), this.trailEnd.getY(), ScaledBitmapDefinitions.Drawable.star);
			}
		}
		// Impact sound
		if (soundId!=-1) {
			SoundEffects.play(soundId);
		}
		

		
		complete();

	}
	
	public ScaledBitmapDefinitions.Drawable getSprite() {
		return ScaledBitmapDefinitions.Drawable.pellet;
	}
	@Override
	public final void reset() {
		super.reset();
		// Release the armor hit still held on a living target
		if (armorHit!=0 && target!=null && target.isAlive()) {
			releaseArmorHit();
		}
		
	}

}
