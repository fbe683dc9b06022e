package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

/**
 * Rocket shot that damages and applies a frost effect to the creeps in its blast radius
 */
public class FrostExplosion extends RocketShot {

	public float impactX;
	public float effectRange;
	
	
	
	public FrostExplosion() {
		// Both flags are set, so explode also hits the effects list, where flying creeps live.
		super(true, true);
		this.sprite = ScaledBitmapDefinitions.Drawable.frostExplosion;
		this.radius = TowerTable.scaleRange(25.0F);
	}

	
	public final void setImpactX(float impactX) {
		this.impactX = impactX;
		// Every call resets effectRange to 5000.
		this.effectRange = 5000.0F;
	}
	
	@Override
	final void hitCreep(final Creep creep) {
		// The effect is applied with impactX as offset, so ImmuneCreep ignores it unless impactX
		// is 0.
		creep.applyEffect(impactX, effectRange, damageSource);
		creep.takeDamage(damage, damageSource);
	}

	@Override
	public final ScaledBitmapDefinitions.Drawable getSprite() {
		return ScaledBitmapDefinitions.Drawable.frostPelletAndEffect;
	}
	
	
	
}
