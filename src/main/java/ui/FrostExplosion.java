package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

/**
 * Rocket shot that damages and applies a frost effect to the creeps in its blast radius
 */
public class FrostExplosion extends RocketShot {

	public float frostOffset;
	public float frostDuration;
	
	
	
	public FrostExplosion() {
		// Both flags are set, so explode also hits the effects list, where flying creeps live.
		super(true, true);
		this.sprite = ScaledBitmapDefinitions.Drawable.frostExplosion;
		this.radius = TowerTable.scaleRange(25.0F);
	}

	
	public final void setFrostOffset(float frostOffset) {
		this.frostOffset = frostOffset;
		// Every call resets frostDuration to 5000.
		this.frostDuration = 5000.0F;
	}
	
	@Override
	final void hitCreep(final Creep creep) {
		// The effect is applied with frostOffset as offset, so ImmuneCreep ignores it unless frostOffset
		// is 0.
		creep.applyEffect(frostOffset, frostDuration, damageSource);
		creep.takeDamage(damage, damageSource);
	}

	@Override
	public final ScaledBitmapDefinitions.Drawable getSprite() {
		return ScaledBitmapDefinitions.Drawable.frostPelletAndEffect;
	}
	
	
	
}
