/*
 * A cooldown ability of booster type Nuke whose apply hits every creep it is given with the same
 * damage, worked out from waveLife.
 */
package ui;

import com.privemex.td.game.boosters.BoosterData.BoosterType;

import java.util.ArrayList;

/**
 * Deals each creep in range twice the life of a creep of the latest wave.
 */
public final class PowerScaledAbility extends CooldownAbility {

	public PowerScaledAbility(final int count) {
		super(BoosterType.Nuke, count);
	}

	@Override
	protected final void apply(final ArrayList<Creep> inRange) {
		// Worked out once per use, so every creep in this call takes the same amount.
		final float damage = 2 * waveLife();
		for (int i = 0; i < inRange.size(); i++) {
			inRange.get(i).takeDamage(damage, stats);
		}
	}
}
