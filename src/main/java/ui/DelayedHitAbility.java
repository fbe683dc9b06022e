/*
 * Stun booster that ignores the area passed in and applies effect 0 for 3000 to every live creep
 * found by allCreeps.
 */
package ui;

import com.privemex.td.game.boosters.BoosterData.BoosterType;

import java.util.ArrayList;

/**
 * Stops every creep of the labyrinth for three seconds.
 */
public final class DelayedHitAbility extends CooldownAbility {

	public DelayedHitAbility(final int count) {
		super(BoosterType.Stun, count);
	}

	@Override
	protected final void apply(final ArrayList<Creep> inRange) {
		final ArrayList<Creep> all = allCreeps();
		for (int i = 0; i < all.size(); i++) {
			all.get(i).applyEffect(0, 3000, stats);
		}
	}
}
