/*
 * Wraps one SharedPreferences and maps PrefKey types onto its int and boolean getters and setters;
 * a key whose type is neither Boolean nor Integer is stored as the int value of a
 * GamesPlayedCounter. instance must be set before getInstance is used, and isInitialized tells
 * whether it is.
 */
package ui;

import android.content.SharedPreferences;

/**
 * Typed keys over one SharedPreferences file. instance is the app-wide store, set at start.
 */
public class PreferenceStore {
	public static PreferenceStore instance;

	protected final SharedPreferences preferences;

	protected PreferenceStore(final SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static PreferenceStore getInstance() {
		return instance;
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	@SuppressWarnings("unchecked")
	public final <T> T get(final PrefKey<T> key) {
		final Object value;
		if (key.type == Boolean.class) {
			value = preferences.getBoolean(key.name, (Boolean) key.defaultValue);
		} else if (key.type == Integer.class) {
			value = preferences.getInt(key.name, (Integer) key.defaultValue);
		} else {
			// Every other type is read as a GamesPlayedCounter from an int; a null default reads
			// as 0.
			final GamesPlayedCounter counter = (GamesPlayedCounter) key.defaultValue;
			value = new GamesPlayedCounter(preferences.getInt(key.name, counter == null ? 0 : counter.getValue()));
		}
		return (T) value;
	}

	public final <T> void put(final PrefKey<T> key, final T value) {
		// Chooses the setter by the value's runtime class, not by key.type.
		if (value instanceof Boolean) {
			putBoolean(key.name, (Boolean) value);
		} else if (value instanceof Integer) {
			putInt(key.name, (Integer) value);
		} else {
			putInt(key.name, ((GamesPlayedCounter) value).getValue());
		}
	}

	/** Merges the value into the stored one with the key's merger. */
	public final void record(final PrefKey<GamesPlayedCounter> key, final GamesPlayedCounter value) {
		// The key must carry a merger, so a key built with PrefKey.of cannot be recorded.
		put(key, key.merger.apply(get(key), value));
	}

	public final int getInt(final String key, final int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public final void putInt(final String key, final int value) {
		// Each put opens its own editor and applies it asynchronously.
		preferences.edit().putInt(key, value).apply();
	}

	public final boolean getBoolean(final String key) {
		return preferences.getBoolean(key, false);
	}

	public final void putBoolean(final String key, final boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
