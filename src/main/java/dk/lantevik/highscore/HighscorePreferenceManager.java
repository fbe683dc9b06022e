/*
 * Holds one static settings store that initialize() fetches from SettingsHolder and rejects when
 * null; getSettingsName() reads through it, so initialize() must run first.
 */
package dk.lantevik.highscore;

import ui.SettingsStore;

import dk.lantevik.resources.SettingsHolder;

public final class HighscorePreferenceManager {
    public enum Radius {
        Global
    }

    public static final HighscorePreferenceManager.Radius radius = HighscorePreferenceManager.Radius.Global;

    private static SettingsStore settings;

    public static void initialize() {
        settings = SettingsHolder.getSettings();

        if (settings == null) {
            throw new IllegalStateException("Null settings");
        }
    }

    public static String getSettingsName() {
        return settings.getName();
    }
}
