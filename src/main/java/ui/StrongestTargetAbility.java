/*
 * Snipe booster ability that ignores the creeps in range and scans every creep from allCreeps for
 * the one with the most life.
 */
package ui;

import com.privemex.td.game.boosters.BoosterData.BoosterType;

import java.util.ArrayList;

/**
 * Kills the creep of the labyrinth that has the most life left.
 */
public final class StrongestTargetAbility extends CooldownAbility {

	public StrongestTargetAbility(final int count) {
		super(BoosterType.Snipe, count);
	}

	@Override
	protected final void apply(final ArrayList<Creep> inRange) {
		final ArrayList<Creep> all = allCreeps();
		Creep strongest = null;
		for (int i = 0; i < all.size(); i++) {
			// The comparison is strict, so on a tie the creep listed first stays chosen; an empty
			// list leaves strongest null and nothing is hit.
			if (strongest == null || all.get(i).life > strongest.life) {
				strongest = all.get(i);
			}
		}
		if (strongest != null) {
			strongest.takeDamage(strongest.life, stats);
		}
	}
}
