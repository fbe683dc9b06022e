/*
 * Holds process-wide preference stores built from a Context: the default shared preferences, plus
 * two private stores whose names come from the package name. init must run before getSettings or
 * getNonBackupablePrefs, which throw IllegalStateException while their store is still null.
 */
package dk.lantevik.resources;

import android.content.Context;
import android.preference.PreferenceManager;

import ui.SettingsStore;

public final class SettingsHolder {

	private static boolean initialized;
	private static SettingsStore settings;	
	private static SettingsStore backupPrefs;
	private static SettingsStore nonBackupablePrefs;

	public static void init(final Context context) {
		initialized = true;
		// initialized was just set to true, so this branch runs only while settings is still null,
		// and calls after the first successful init do nothing.
		if (!isInitialized() || !initialized) {
			final String packageName = context.getPackageName();
			settings = new SettingsStore(context.getApplicationContext(), 
					PreferenceManager.getDefaultSharedPreferences(context), true);
			
			nonBackupablePrefs = createPrefs(context, packageName + "_nonBackupablePrefs");
			backupPrefs = createPrefs(context, packageName + "_backup");
		}
	}

	public static boolean isInitialized() {
		return settings != null;
	}

	private static SettingsStore createPrefs(final Context context, final String name) {
		return new SettingsStore(context.getApplicationContext(), context.getSharedPreferences(name, Context.MODE_PRIVATE), false);
	}
	
	public static SettingsStore getSettings() {
		if (settings == null) {
			throw new IllegalStateException("Not initialized yet");
		}
		return settings;
	}

	public static SettingsStore getNonBackupablePrefs() {
		if (nonBackupablePrefs == null) {
			throw new IllegalStateException("Not initialized yet");
		}
		return nonBackupablePrefs;
	}
}
