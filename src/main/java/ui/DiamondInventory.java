/*
 * Keeps the diamond count in a persisted settings counter, falling back to
 * GamesPlayedCounter.DEFAULT; the add method passes a signed amount to setCounter wrapped in a new
 * counter.
 */
package ui;

import dk.lantevik.resources.SettingsHolder;

public final class DiamondInventory {
	public static int getDiamondCount() {
		return SettingsHolder.getSettings()
				.getCounter("PREF_KEY_DIAMOND_INVENTORY", GamesPlayedCounter.DEFAULT).getValue();
	}

	/**
	 * Adds to the stored count; a negative amount spends.
	 */
	public static void addDiamonds(int amount) {
		SettingsHolder.getSettings().setCounter("PREF_KEY_DIAMOND_INVENTORY",
				new GamesPlayedCounter(amount), GamesPlayedCounter.DEFAULT);
	}
}
