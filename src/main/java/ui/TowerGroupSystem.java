/*
 * Owns every electro tower and the groups they form. groupTowers builds or extends groups from the
 * towers list. update then picks one target per group, rebuilds the members' chains, damages that
 * target and plays the sound. Merging moves members and stats into one group and drops the other,
 * and reset unlinks every tower before clearing the lists.
 */
package ui;

import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * Groups electro towers that are in reach of each other and lets each group
 * attack one shared target.
 */
public final class TowerGroupSystem extends GameObject {
	public ArrayList<TowerGroup> groups = Lists.newArrayList();
	/**
	 * Scratch list of groups merged away during one tower's scan; it is emptied right after they
	 * are removed.
	 */
	ArrayList<TowerGroup> removedGroups = Lists.newArrayList();
	/**
	 * Every electro tower; groupTowers walks it in order, so earlier towers shape the groups that
	 * later ones join.
	 */
	public ArrayList<ElectroTower> towers = Lists.newArrayList();

	@Override
	public final void update(float delta) {
		// Each group attacks the candidate with the lowest getValue among its members' findTarget
		// results. The member that found it starts the chain.
		for (int i = 0; i < groups.size(); i++) {
			TowerGroup group = groups.get(i);
			// Cleared first, so a target from the last update never survives when no member finds
			// one.
			group.bestTarget = null;

			for (int j = 0; j < group.towers.size(); j++) {
				ElectroTower unit = group.towers.get(j);
				Creep value = unit.findTarget();

				// A null result never replaces a found target, but a null from an early member is
				// replaced by the next member's result.
				if (group.bestTarget == null) {
					group.bestTarget = value;
					group.bestTower = unit;

				} else if (value != null) {
					// Only a strictly lower value wins, so on a tie the member listed first keeps
					// the target; values 30 and 20 pick the creep with 20.
					if (group.bestTarget.getValue() > value.getValue()) {
						group.bestTarget = value;
						group.bestTower = unit;
					}
				}
			}

			if (group.bestTarget != null) {
				Creep target = group.bestTarget;
				ElectroTower unit = group.bestTower;

				// Every member's chain is cleared before chainDamage builds this frame's links.
				for (int j = 0; j < group.towers.size(); j++) {
					ElectroTower tower = group.towers.get(j);
					tower.clearChain();
				}

				// The finder's chainDamage receives all members, so the damage and the chain links
				// come from the whole group.
				float damage = unit.chainDamage(target, group.towers, unit, delta);

				// An ArmorCreep also receives its armor value on top of the chain damage.
				float armor = target instanceof ArmorCreep ? ((ArmorCreep) target).getArmorValue() : 0;
				// Damage is credited to the group's shared stats, so all members add to one
				// record.
				target.takeDamage(damage + armor, group.stats);
				unit.drawArc(target.position);

				SoundEffects.play(SoundEffects.ELECTRO);
			}
		}
	}

	/**
	 * An ungrouped tower joins each group it reaches. A grouped tower that reaches another group
	 * pulls that group's members into its own. Reach uses each member's getChainReach() as a
	 * radius, compared squared.
	 */
	public final void groupTowers() {
		/*
		 * Set up groups
		 */
		for (int i = 0; i < towers.size(); i++) {
			/*
			 * Find all groups in reach
			 */
			ElectroTower tower = towers.get(i);

			for (int j = 0; j < groups.size(); j++) {
				TowerGroup group = groups.get(j);

				/*
				 * Find any tower of this group in reach
				 */
				TowerGroup target = tower.getTarget();
				boolean closeToGroup = false;
				// A tower's own group is never tested against itself.
				if (group != target) {
					for (int k = 0; k < group.towers.size(); k++) {
						ElectroTower member = group.towers.get(k);

						float range = member.getChainReach();

						// The comparison is strict: with reach 5, a member at distance 5 gives 25
						// against 25 and does not count.
						if (member.position.distanceSquared(tower.position) < range * range) {
							closeToGroup = true;
							break;
						}
					}
				}

				if (closeToGroup) {
					if (target == null) {
						/*
						 * No group, so join the group in reach of the tower.
						 */
						group.addTower(tower);
					} else {
						/*
						 * In both a group, and close to another group. Merge
						 * the two groups by moving towers into either of the
						 * groups.
						 */

						ArrayList<ElectroTower> ourTowers = group.towers;
						// The merged group's members are repointed to target, and the group is
						// queued for removal.
						target.towers.addAll(ourTowers);

						// The moved members now point at target, matching the list they were added
						// to.
						for (int k = 0; k < ourTowers.size(); k++) {
							ElectroTower member = ourTowers.get(k);
							member.setTarget(target);
						}

						/*
						 * Remove ourself
						 */
						removedGroups.add(group);

						/*
						 * Transfer stats
						 */
						RollingDamageStats toGroup = target.stats;
						RollingDamageStats fromGroup = group.stats;

						// All 5 stat slots are summed, and firstTick keeps the earlier of the two.
						for (int l = 0; l < 5; l++) {
							// Per-slot sums: 100 and 40 in a slot leave 140 in the kept group.
							toGroup.damage[l] += fromGroup.damage[l];
							toGroup.boostedDamage[l] += fromGroup.boostedDamage[l];
							toGroup.firstTick = Math.min(toGroup.firstTick, fromGroup.firstTick);
						}
					}
				}
			}

			// Removal waits until the scan of groups ends, so indexes do not shift during it.
			groups.removeAll(removedGroups);
			removedGroups.clear();
			/*
			 * Did not join any group, create a new group.
			 */
			if (tower.getTarget() == null) {
				TowerGroup newGroup = new TowerGroup();
				newGroup.addTower(tower);
				groups.add(newGroup);
			}
		}
	}

	@Override
	public final void reset() {
		super.reset();
		// Every tower is unlinked before the group lists are dropped.
		for (TowerGroup group : groups) {
			group.clearTowers();
		}

		groups.clear();
		removedGroups.clear();
		towers.clear();
	}
}
