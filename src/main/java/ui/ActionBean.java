/*
 * Mutable record of one recorded game action: its time, wave, action type (VOID until set), tower
 * type, tile and upgrade level, all printed by toString.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.GameRecorderReplaySystem.Action;

public final class ActionBean {
	public float time;
	public Action actionType = Action.VOID;
	public TowerType towerType;
	public int tile;
	public int upgradeLevel;
	public int wave;

	@Override
	public final String toString() {
		return "ActionBean [time=" + time + ", wave=" + wave + ", actionType=" + actionType + ", towerType=" + towerType + ", tile=" + tile + ", upgradeLevel=" + upgradeLevel + "]";
	}
}
