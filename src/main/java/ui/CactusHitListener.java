/*
 * Hit callback for CactusTower that damages a creep inside the tower's range and reports whether
 * it was in range.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerAttribute;

import dk.lantevik.util.XorShiftRandom;

final class CactusHitListener implements HitListener {
	final CactusTower tower;
	
	CactusHitListener(CactusTower tower) {
		this.tower = tower;
	}

	@Override
	public final boolean hit(Creep creep) {
		boolean targetable = tower.isInRange(creep);
		if (targetable) {
			creep.takeDamage(tower.getDamage(), tower.statsWindow);
			// Chance roll: an Extra stat of 0.2 adds the offset-0, 3000-long effect about one hit
			// in five.
			if (XorShiftRandom.instance.nextFloat() < TowerTable.getScaledStat(tower.type,tower.upgradeLevel, TowerAttribute.Extra)) {
				creep.applyEffect(0, 3000.0F, tower.statsWindow);
			}
		}
		return targetable;
	}
}
