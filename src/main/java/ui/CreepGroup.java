package ui;

import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * Electro towers that share one target and one set of damage stats. addCreep links each tower back
 * to the group, and clearCreeps unlinks every tower before emptying the list.
 */
public final class CreepGroup {
	final ArrayList<ElectroTower> creeps = Lists.newArrayList();

	public final RollingDamageStats stats = new RollingDamageStats();

	public CreepGroup() {
		stats.reset();
	}

	public final void addCreep(ElectroTower unit) {
		creeps.add(unit);
		unit.setTarget(this);
	}

	public final void clearCreeps() {
		for (int i = 0; i < creeps.size(); i++) {
			creeps.get(i).setTarget(null);
		}

		creeps.clear();
	}

	/**
	 * Recomputed on every update by CreepGroupSystem.
	 */
	Creep bestTarget;
	ElectroTower bestCreep;
}
