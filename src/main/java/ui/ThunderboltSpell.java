/*
 * Thunder booster ability that splits one pool of damage evenly across the creeps in range.
 */
package ui;

import com.privemex.td.game.boosters.BoosterData.BoosterType;

import java.util.ArrayList;

/**
 * Lightning strike that shares ten creeps' worth of life among the creeps in range.
 */
public final class ThunderboltSpell extends CooldownAbility {

	public ThunderboltSpell(final int count) {
		super(BoosterType.Thunder, count);
	}

	@Override
	protected final void apply(final ArrayList<Creep> inRange) {
		// With waveLife 50 and 4 creeps, each creep takes 125; Math.max keeps an empty range from
		// dividing by zero.
		final float share = 10 * waveLife() / Math.max(1, inRange.size());
		for (int i = 0; i < inRange.size(); i++) {
			inRange.get(i).takeDamage(share, stats);
		}
	}
}
