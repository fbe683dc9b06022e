/*
 * Collects play statistics for one difficulty from settings and tower progress into StatEntry
 * records, then passes them to StatsUploader. Each record holds a category number, an id within
 * that category and a value. Some counters are removed from settings as they are read, so a second
 * report sends only counts gathered since the first.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.TowerAttributeType;
import com.google.common.collect.Lists;

import dk.lantevik.resources.SettingsHolder;

import java.util.ArrayList;

public final class StatsReporter {
	/**
	 * Example: difficulty 2 and creep 5 give CREEP_ESCAPED_2_5.
	 */
	public static String creepEscapedKey(final int difficulty, final int creepId) {
		return "CREEP_ESCAPED_" + difficulty + "_" + creepId;
	}

	public static void reportStats(final int difficulty) {
		final ArrayList<StatEntry> entries = Lists.newArrayList();
		final int wins = SettingsHolder.getSettings().getInt("CUMMULATIVE_WINS_PREFS_KEY");
		entries.add(new StatEntry(4, 0, wins));
		final int losses = SettingsHolder.getSettings().getInt("CUMMULATIVE_LOST_PREFS_KEY");
		entries.add(new StatEntry(3, 0, losses));
		// Creep ids 1 through 18 are checked, and only positive counts are sent; each sent key is
		// removed so its count restarts from zero.
		for (int i = 1; i <= 18; i++) {
			final String key = creepEscapedKey(difficulty, i);
			final int currentCount = SettingsHolder.getSettings().getInt(key);
			if (currentCount > 0) {
				entries.add(new StatEntry(1, i, currentCount));
				SettingsHolder.getSettings().remove(key);
			}
		}
		final int diamondsSpent = SettingsHolder.getSettings().getInt("DIAMONDS_SPENT_PREFS_KEY");
		entries.add(new StatEntry(2, 0, diamondsSpent));

		for (final TowerType type : TowerType.values()) {
			// Because these two types are skipped here, their cases in the switch below are never
			// reached.
			if (type == TowerType.Boost || type == TowerType.Electro) {
				continue;
			}
			for (final TowerAttributeType attribute : TowerAttributeType.values()) {
				// Stat id for each tower/attribute pair
				final int storedId;
				// Maps each tower and attribute to a stat id; for example, Frost with Range gives
				// 27. Any attribute other than the three listed throws.
				switch (type) {
				case AntiAir:
					switch (attribute) {
					case DamageOrSpeed:
						storedId = 19;
						break;
					case Range:
						storedId = 21;
						break;
					case UpgradeLevel:
						storedId = 22;
						break;
					default:
						throw new RuntimeException("Didn't return early");
					}
					break;
				case Cactus:
					switch (attribute) {
					case DamageOrSpeed:
						storedId = 23;
						break;
					case Range:
						storedId = 24;
						break;
					case UpgradeLevel:
						storedId = 25;
						break;
					default:
						throw new RuntimeException("Didn't return early");
					}
					break;
				case Frost:
					switch (attribute) {
					case DamageOrSpeed:
						storedId = 26;
						break;
					case Range:
						storedId = 27;
						break;
					case UpgradeLevel:
						storedId = 28;
						break;
					default:
						throw new RuntimeException("Didn't return early");
					}
					break;
				case Mortar:
					switch (attribute) {
					case DamageOrSpeed:
						storedId = 29;
						break;
					case Range:
						storedId = 30;
						break;
					case UpgradeLevel:
						storedId = 31;
						break;
					default:
						throw new RuntimeException("Didn't return early");
					}
					break;
				case Shooter:
					switch (attribute) {
					case DamageOrSpeed:
						storedId = 32;
						break;
					case Range:
						storedId = 33;
						break;
					case UpgradeLevel:
						storedId = 34;
						break;
					default:
						throw new RuntimeException("Didn't return early");
					}
					break;
				case Boost:
					throw new RuntimeException("lkjwfwe");
				case Electro:
					throw new RuntimeException("lkjwfwe");
				default:
					throw new RuntimeException("sdfsss");
				}

				final int attributeLevel = TowerProgress.getAttributeLevel(type, attribute);
				entries.add(new StatEntry(8, storedId, attributeLevel));
			}
		}
		// Unlocked towers are sent as ids 35 to 38 with value 1; locked ones send nothing.
		if (TowerProgress.isTowerUnlocked(TowerType.AntiAir)) {
			entries.add(new StatEntry(8, 35, 1));
		}
		if (TowerProgress.isTowerUnlocked(TowerType.Cactus)) {
			entries.add(new StatEntry(8, 36, 1));
		}
		if (TowerProgress.isTowerUnlocked(TowerType.Boost)) {
			entries.add(new StatEntry(8, 37, 1));
		}
		if (TowerProgress.isTowerUnlocked(TowerType.Electro)) {
			entries.add(new StatEntry(8, 38, 1));
		}
		final int lives = TowerProgress.getLives();
		entries.add(new StatEntry(8, 39, lives));

		final int gold = TowerProgress.getGold();
		entries.add(new StatEntry(8, 40, gold));

		entries.add(new StatEntry(6, 0, 1));

		// The per-difficulty loss count is read and removed before being sent, so it also restarts
		// from zero.
		final String key = "LOST_THIS_DIFFICULTY_PREFS_KEY" + difficulty;
		final int currentLosses = SettingsHolder.getSettings().getInt(key);
		SettingsHolder.getSettings().remove(key);
		entries.add(new StatEntry(7, 0, currentLosses));

		// The list is copied to an array and uploaded together with the difficulty.
		new StatsUploader().upload(entries.toArray(new StatEntry[0]), difficulty);
	}
}
