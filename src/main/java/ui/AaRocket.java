package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;

/**
 * Rocket fired by the anti-air tower
 */
public class AaRocket extends Projectile {

	public AaRocket() {
		super();
	}

	@Override
	public final void launch(Creep target, int damage, Vector2 position,final RollingDamageStats damageSource) {
		super.launch(target, damage, position,damageSource);
		// Slower than a normal shot
		speed *= 0.75F;
	}

	@Override
	public final ScaledBitmapDefinitions.Drawable getSprite() {
		return ScaledBitmapDefinitions.Drawable.aaRocket;
	}
	
}
