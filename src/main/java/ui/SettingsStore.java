/*
 * Wraps a SharedPreferences instance with typed getters and setters, resolving keys given as
 * string resources through the Context first. The edits made here go through edit().apply(), so
 * they are written to disk asynchronously rather than before the call returns. Counters are stored
 * as plain ints and merged on write. The player name is generated on its first read and kept after
 * that. load has to run for the settings screen's defaults to be filled in.
 */
package ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privemex.td.R;

import java.util.UUID;

/**
 * The game's settings store: keys by name or by string resource, counters, and the version of the
 * last message of the day shown. The store behind the settings screen takes that screen's
 * defaults on load.
 */
public class SettingsStore extends PreferenceStore {
	private static final String LAST_MESSAGE_VERSION = "PREF_KEY_LAST_MESSAGE_VERSION";
	private static final String USER_NAME = "PREF_KEY_USER_NAME";

	private final Context context;
	private final boolean preferenceScreen;

	public SettingsStore(final Context context, final SharedPreferences preferences, final boolean preferenceScreen) {
		super(preferences);
		this.context = context;
		this.preferenceScreen = preferenceScreen;
	}

	/**
	 * Writes the XML defaults only into keys not yet set. With readAgain false, Android skips the
	 * work once the defaults have been applied before.
	 */
	public final void load() {
		if (preferenceScreen) {
			PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
		}
	}

	public final boolean getBoolean(final int keyRes) {
		return getBoolean(context.getString(keyRes));
	}

	public final void putBoolean(final int keyRes, final boolean value) {
		putBoolean(context.getString(keyRes), value);
	}

	public final boolean getBoolean(final String key, final boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public final boolean contains(final String key) {
		return preferences.contains(key);
	}

	public final int getInt(final String key) {
		return getInt(key, 0);
	}

	/** Adds to the stored int and returns the new value. */
	public final int addInt(final String key, final int amount) {
		// A missing key reads as 0, so the first addInt of 5 on a new key stores and returns 5.
		final int value = getInt(key) + amount;
		putInt(key, value);
		return value;
	}

	public final long getLong(final String key, final long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public final void putLong(final String key, final long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public final String getString(final String key) {
		return getString(key, null);
	}

	public final String getString(final String key, final String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public final void putString(final String key, final String value) {
		preferences.edit().putString(key, value).apply();
	}

	public final void remove(final String key) {
		preferences.edit().remove(key).apply();
	}

	/**
	 * The default's value is used only when the key is absent. The counter returned is always a
	 * new object.
	 */
	public final GamesPlayedCounter getCounter(final String key, final GamesPlayedCounter defaultValue) {
		return new GamesPlayedCounter(getInt(key, defaultValue.getValue()));
	}

	public final void put(final String key, final GamesPlayedCounter value) {
		putInt(key, value.getValue());
	}

	/** Merges the value into the stored counter: counters add up. */
	public final void setCounter(final String key, final GamesPlayedCounter value, final GamesPlayedCounter defaultValue) {
		// Reads the stored counter, or the default when none is stored, combines it with the new
		// one through GamesPlayedCounter.merger, and writes the result back as an int.
		put(key, GamesPlayedCounter.merger.apply(getCounter(key, defaultValue), value));
	}

	public final int getLastMessageVersion() {
		return getInt(LAST_MESSAGE_VERSION);
	}

	public final void setLastMessageVersion(final int version) {
		putInt(LAST_MESSAGE_VERSION, version);
	}

	/**
	 * Once the key is removed, getLastMessageVersion reads 0 again, as if no message had been
	 * shown.
	 */
	public final void resetLastMessageVersion() {
		remove(LAST_MESSAGE_VERSION);
	}

	/** The player's name on this install, made up once. */
	public final String getName() {
		// Tests contains rather than a null read, so the UUID is written only once. apply updates
		// the in-memory map at once, so the getString below sees the new name before it reaches
		// disk.
		if (!contains(USER_NAME)) {
			putString(USER_NAME, UUID.randomUUID().toString());
		}
		return getString(USER_NAME);
	}
}
