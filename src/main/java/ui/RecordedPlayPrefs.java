/*
 * Stores recorded plays in the non-backupable settings under keys built from the grid name, a
 * difficulty and a slot. Reads search for the nearest difficulty that holds a value, while writes
 * go only to the current one; the last keys used and the overwritten value are left in the static
 * fields.
 */
package ui;

import dk.lantevik.resources.SettingsHolder;

public final class RecordedPlayPrefs {

  /**
   * Set by the latest read or write; the found key is set even when no difficulty held a value,
   * and then names the last key tried.
   */
  public static String lastFoundKey;
  public static String lastSetKey;
  public static String lastSetValue;

  /**
   * Returns the stored value for the current grid and slot, falling back to the nearest
   * difficulty that has one. With difficulty 3 it tries 3, 2, 1, 0, then 4, 5 and on, up to
   * totalZoneSize - 1.
   */
  public static final String getRecordedPlay(int slot) {
    GameContext context = GameContext.instance;
    ScenarioInfo scenario = context.gameDefinition.scenario;
    TileGrid tiles = context.levelData.grid;
    SettingsStore prefs = SettingsHolder.getNonBackupablePrefs();
    String key = null;
    int difficulty = scenario.difficulty;
    int minDifficulty = difficulty;
    // Runs at least once, so the key for the current difficulty is always tried first.
    while (key == null || !prefs.contains(key) && difficulty >= 0) {
      key = RecordedPlayPrefs.playsKey(tiles, difficulty, slot);
      difficulty--;
    }
    // If nothing lower matched, search upward from one above the starting difficulty.
    difficulty = minDifficulty + 1;
    // Skipped entirely when the downward search found a key; otherwise the last key tried is for
    // difficulty 0, and the search runs up to totalZoneSize - 1.
    while (!prefs.contains(key) && difficulty < ScenarioLayouts.totalZoneSize) {
      key = RecordedPlayPrefs.playsKey(tiles, difficulty, slot);
      difficulty++;
    }
    RecordedPlayPrefs.lastFoundKey = key;
    // When nothing was found, this reads the last key tried.
    return prefs.getString(key);
  }

  private static String playsKey(TileGrid tiles, int difficulty, int slot) {
    // E.g. grid name G, difficulty 2 and slot 0 give PREF_KEY_LABYRINTH_PLAYSG:2:0, with no
    // separator after the prefix.
    return "PREF_KEY_LABYRINTH_PLAYS" + tiles.getName() + ":" + difficulty + ":" + slot;
  }

  /**
   * Writes only at the current difficulty; the fallback search is read-side only.
   */
  public static final void setRecordedPlay(int slot, String value) {
    GameContext context = GameContext.instance;
    int difficulty = context.gameDefinition.scenario.difficulty;
    TileGrid tileGrid = context.levelData.grid;
    // Uses the same key format as the reads, so a value written here is the first one
    // getRecordedPlay tries.
    RecordedPlayPrefs.putPreference(RecordedPlayPrefs.playsKey(tileGrid, difficulty, slot), value);
  }

  public static final void putPreference(String key, String value) {
    SettingsStore prefs = SettingsHolder.getNonBackupablePrefs();
    RecordedPlayPrefs.lastSetKey = key;
    // Keeps the previous value before it is overwritten.
    RecordedPlayPrefs.lastSetValue = prefs.getString(key);
    prefs.putString(key, value);
  }

}
