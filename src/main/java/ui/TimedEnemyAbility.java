/*
 * Frost booster ability that applies one effect, with factor 0.5 and duration 8000, to every creep
 * in range and credits it to the ability's stats.
 */
package ui;

import com.privemex.td.game.boosters.BoosterData.BoosterType;

import java.util.ArrayList;

/**
 * Slows the creeps in range to half speed for eight seconds.
 */
public final class TimedEnemyAbility extends CooldownAbility {

	public TimedEnemyAbility(final int count) {
		super(BoosterType.Frost, count);
	}

	@Override
	protected final void apply(final ArrayList<Creep> inRange) {
		for (int i = 0; i < inRange.size(); i++) {
			inRange.get(i).applyEffect(0.5f, 8000, stats);
		}
	}
}
