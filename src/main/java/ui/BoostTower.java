/*
 * Support tower that targets nothing and instead keeps a two-way link with nearby non-boost
 * towers: link records the tower in linkedTowers and adds this tower to that tower's boosts list,
 * and onRemoved undoes both sides. getPowerBonus turns the Power stat into a fraction.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerAttribute;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public class BoostTower extends Tower {

	ArrayList<Tower> linkedTowers = Lists.newArrayList();
	
	
	public BoostTower() {
		super();
		this.type = TowerType.Boost;
		targetsGround = false;
		targetsAir = false;
	}

	@Override
	public final void place(int tileIndex, boolean placement) {
		super.place(tileIndex, placement);
		linkedTowers.clear();
		
	}

	public final float getPowerBonus() {
		// A Power stat of 25 gives a bonus of 0.25.
		return GameContext.instance.towerBalance.getStat(type,upgradeLevel, TowerAttribute.Power) / 100.0F;
	}

	@Override
	public final void onRemoved() {
		final TileBoard layout = GameContext.instance.levelData.layout;
		final int x = tile % layout.width;
		final int y = tile / layout.width;
		// Scans a 4x4 block from one tile left and up to two tiles right and down; a tower on
		// column 5, row 5 checks columns and rows 4 to 7.
		for (int i=x-1; i<x+3; i++) {
			for (int j=y-1; j<y+3; j++) {
				Tower linked = layout.tiles[layout.index(i,j)].getTower();
				if (linked != null && linked.type != TowerType.Boost && linked.getType() != TowerType.Boost) {
					this.linkedTowers.remove(linked);
					linked.boosts.remove(this);
				}
			}
		}
	}

	@Override
	public final TowerType getType() {
		return TowerType.Boost;
	}
	

	public final void link(Tower linked) {
		if (linked.getType() != TowerType.Boost && !linkedTowers.contains(linked)) {
			linkedTowers.add(linked);
			linked.boosts.add(this);
		}
	}
	
	
	@Override
	public final void refreshStats() {
		super.refreshStats();
		// Restarts each linked tower's stats window at the current tick.
		for (int i=0; i<linkedTowers.size(); i++) {
			linkedTowers.get(i).statsWindow.firstTick = RollingDamageStats.currentTick();
		}
	}
	
	@Override
	public final void update(float delta) {
		super.update(delta);
	}
}
