/*
 * Holds the member list and shared damage stats of one group of electro towers, plus the target
 * chosen for it on each update.
 */
package ui;

import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * Electro towers that share one target and one set of damage stats. addTower links each tower back
 * to the group, and clearTowers unlinks every tower before emptying the list.
 */
public final class TowerGroup {
	final ArrayList<ElectroTower> towers = Lists.newArrayList();

	public final RollingDamageStats stats = new RollingDamageStats();

	public TowerGroup() {
		// The stats are reset at construction, before any damage is recorded into them.
		stats.reset();
	}

	public final void addTower(ElectroTower unit) {
		towers.add(unit);
		unit.setTarget(this);
	}

	public final void clearTowers() {
		for (int i = 0; i < towers.size(); i++) {
			towers.get(i).setTarget(null);
		}

		towers.clear();
	}

	/**
	 * Recomputed on every update by TowerGroupSystem.
	 */
	Creep bestTarget;
	/**
	 * The member that found bestTarget, set in the same pass as it.
	 */
	ElectroTower bestTower;
}
