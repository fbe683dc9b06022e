/*
 * Points SettingsStore at the app's default preferences file and passes on whether it backs the
 * settings screen.
 */
package ui;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The store over the default preferences file.
 */
public final class SharedPreferencesStorage extends SettingsStore {
	public SharedPreferencesStorage(final Context context, final boolean preferenceScreen) {
		super(context, PreferenceManager.getDefaultSharedPreferences(context), preferenceScreen);
	}
}
