/*
 * Reads how many boosters of a given type the player holds from a persisted settings counter keyed
 * by the type's enum ordinal.
 */
package ui;

import com.privemex.td.game.boosters.BoosterData.BoosterType;

import dk.lantevik.resources.SettingsHolder;

public final class BoosterInventory {
	public static final int getBoosterCount(BoosterType type) {
		return SettingsHolder.getSettings()
				.getCounter("BOOSTER_" + type.ordinal(), GamesPlayedCounter.DEFAULT).getValue();
	}
}
