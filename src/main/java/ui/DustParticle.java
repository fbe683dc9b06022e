/*
 * Short-lived dust puff: burst takes five particles from the pool, gives each a random direction
 * and a slow speed, and hands it to the HUD layer. update then slows, fades and grows the particle
 * before Particle.update moves, draws and expires it.
 */
package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

import dk.lantevik.util.XorShiftRandom;

public class DustParticle extends Particle {

	private static int burstCount = 5;
	private  static float startScale = 0.3F;
	private  static float startAlpha = 0.25F;
	private  static float scaleGrowth = 0.2F;
	private  static float speed = 2.0F;
	private  static int lifetime = 3 * 100;
	private  static float drift  = 0.001F;
	/**
	 * Shared by every burst call and overwritten on each loop iteration.
	 */
	private static  Vector2 scratchVector = new Vector2();
	private int lifeTotal;

	@Override
	public final void reset() {
		super.reset();
		sprite = null;
	}

	
	public static void burst(final float x, final float y, ScaledBitmapDefinitions.Drawable drawable) {
		for (int i=0; i<burstCount; i++) {
			DustParticle p = GameContext.instance.pools.acquire(DustParticle.class);
			scratchVector.setAngle((float) (XorShiftRandom.instance.nextFloat() * Math.PI * 2.0));
			scratchVector.setLength(speed);
			
			final float inGameUnitSize=0.0088F;
			scratchVector.scale(inGameUnitSize);
			// Speed ends up as 2 times 0.0088 times a factor between 0.05 and 0.25, which is about
			// 0.00088 to 0.0044 per unit of delta.
			scratchVector.scale(0.25F - 0.2F * XorShiftRandom.instance.nextFloat());
			
			final float velX = scratchVector.getX();
			final float velY = scratchVector.getY();
			p.position.set(x, y);
			p.velocity.set(velX, velY);
			p.timeToLive = p.lifeTotal = lifetime ;
			p.frame = -1;
			p.layer = 150;
			p.rotation = (float) (XorShiftRandom.instance.nextFloat() * Math.PI );
			p.sprite = ScaledBitmapDefinitions.loadTexture(drawable);
			GameContext.instance.hudLayer.addObject(p);
		}
	}

	@Override
	public String toString() {
		return "DustParticle.location: " + position + " momentum:" + velocity + " TimeTolive: " + timeToLive;
	}


	@Override
	public final void update(final float delta) {
		// Loses 8% of its speed on each update call, whatever the delta.
		float velocityReduction = velocity.length() * 0.08F;
		velocity.setLength(velocity.length() - velocityReduction);
		rotation += delta * drift;
		// Fraction of life used: with 150 of 300 left this gives 0.5, so alpha is 0.125 and scale
		// is 0.4.
		float currentFactor = (float) (lifeTotal - timeToLive) / lifeTotal;
		// Fade out over the lifetime
		alpha = startAlpha - startAlpha *  currentFactor;
		// Grow over the lifetime
		scale = startScale + currentFactor * scaleGrowth;

		super.update(delta);
	}
}
