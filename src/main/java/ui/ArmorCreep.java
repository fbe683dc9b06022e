/*
 * Ground creep whose armor is set at spawn from the scenario difficulty, wave and boss flag, and
 * is subtracted from each hit before life is reduced.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

public class ArmorCreep extends BaseCreep {

	private int armorBonus;

	@Override
	public final void spawn(final int spawnIndex, final float speed, final boolean boss, final boolean queen, final int gold, final float life, final int lifeSequence, final int tag) {
		super.initSpawn(spawnIndex, -1, 1f, speed, boss, queen, gold, life, lifeSequence, tag);
		armor = Balance.spawnCount(context.gameDefinition.scenario.difficulty, lifeSequence, boss);
		final int bonus = armorBonus;
	}

	@Override
	public final CreepType getCreepType() {
		return CreepType.Armor;
	}

	public final int getArmorValue() {
		return armor;
	}

	@Override
	public final float takeDamage(final float amount, final RollingDamageStats stats) {
		// With armor 3, a hit of 10 takes 7 from life and returns up to 10, while a hit of 2
		// leaves life untouched and returns 2.
		final float remainingDamage = amount - armor;
		if (remainingDamage >= 0 && alive) {
			return super.takeDamage(remainingDamage, stats) + armor;
		} else {
			return amount;
		}
	}
}
