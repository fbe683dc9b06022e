/*
 * Copies every preference row that the lite version's content provider exposes into this app's
 * default SharedPreferences, converting each string value back to its stored type. The whole
 * import only runs in the full build, and it returns false when that build or the provider is
 * missing.
 */
package ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.privemex.td.PreferenceProvider;
import com.privemex.td.R;

/**
 * Takes over the progress of the lite version, through its PreferenceProvider, into the full
 * version's preferences.
 */
public final class LegacyProgressImporter {
	/** Imports, and returns whether there was a lite version to import from. */
	public static boolean canImport(final Activity activity) {
		if (!BuildConfig.fullVersion) {
			return false;
		}
		final Cursor cursor = activity.getContentResolver().query(
				PreferenceProvider.buildPrefsUri(activity.getString(R.string.packagename_liteversion)), null, null, null,
				null);
		// A null cursor means the query reached no provider, so there is nothing to import and
		// false is returned.
		if (cursor == null) {
			return false;
		}
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		try {
			while (cursor.moveToNext()) {
				final String key = cursor.getString(0);
				final String value = cursor.getString(1);
				// Column 2 holds the ordinal of a columnTypes constant; any other type is written
				// back as a string. A number that fails to parse throws out of the loop, the
				// finally still closes the cursor, and nothing is applied.
				switch (PreferenceProvider.columnTypes.values()[cursor.getInt(2)]) {
				case Long:
					editor.putLong(key, Long.parseLong(value));
					break;
				case Int:
					editor.putInt(key, Integer.parseInt(value));
					break;
				case Boolean:
					editor.putBoolean(key, Boolean.parseBoolean(value));
					break;
				case Float:
					editor.putFloat(key, Float.parseFloat(value));
					break;
				default:
					editor.putString(key, value);
				}
			}
		} finally {
			cursor.close();
		}
		// All rows go into one editor and are committed together only after the whole cursor was
		// read.
		editor.apply();
		return true;
	}

	/** The version imported from. */
	public static String getSourceVersion() {
		return "Lite";
	}
}
