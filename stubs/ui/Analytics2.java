/*
 * Stand-in for the crash-report service's custom keys (facts attached to a crash report), which is
 * not available here: the facts are written to the log. Only the members the game calls.
 */
package ui;

import android.app.Activity;
import android.util.Log;

public final class Analytics2 {
	private static final Analytics2 instance = new Analytics2();

	public static Analytics2 getInstance() {
		return instance;
	}

	public static void init(final Activity activity) {
	}

	public static void log(final String key, final String value) {
		Log.i("Analytics2", key + "=" + value);
	}

	public static void log(final String key, final boolean value) {
		log(key, String.valueOf(value));
	}

	public static void log(final String key, final int value) {
		log(key, String.valueOf(value));
	}

	public static void logStart(final String date) {
		log("Start", date);
	}

	/** The service keeps no analytics tracker. */
	public AnalyticsTracker getTracker() {
		return null;
	}
}
