/*
 * Lazily creates one shared locking factor. On the first call with no stored factor, it stores
 * factor 1 and the next locked difficulty: the configured first difficulty (default 6) plus the
 * highest unlocked level, or 1000 once that sum reaches 18. For example, 6 + 5 stores 11.
 */
package ui;

import dk.lantevik.resources.SettingsHolder;

public abstract class CoinLockingFactor {
	private static CoinLockingFactor instance;

	public static CoinLockingFactor getInstance() {
		if (instance == null) {
			final SettingsStore settings = SettingsHolder.getSettings();
			if (!settings.contains("PREF_KEY_COINS_LOCKING_FACTOR")) {
				settings.putInt("PREF_KEY_COINS_LOCKING_FACTOR", 1);
				int lockDifficulty = Config.instance.getInt(
						"td.prop.firstdifficultytolock", 6)
						+ ScenarioFactory.getHighestUnlockedLevel();
				settings.putInt(
						"NEXT_LOCKED_DIFFICULTY",
						lockDifficulty >= 18 ? 1000
								: lockDifficulty);
			}
			instance = new DiamondSpentLockingFactor(SettingsHolder
					.getSettings().getInt("PREF_KEY_COINS_LOCKING_FACTOR"));
		}
		return instance;
	}

	public abstract int getFactor();

	public abstract String getKey();
}
