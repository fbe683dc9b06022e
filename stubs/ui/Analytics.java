/*
 * Stand-in for the event-analytics service the game starts with its key, which is not available
 * here: events are written to the log, nothing is sent. Only the members the game calls.
 */
package ui;

import android.app.Activity;
import android.util.Log;

import java.util.Locale;

public final class Analytics {
	public static Analytics instance;

	public static void init(final String key) {
		instance = new Analytics();
	}

	/** A number as the service's event names write it: two digits at least. */
	public static String encode(final int value) {
		return String.format(Locale.US, "%02d", value);
	}

	/** What every event name of this game starts with. */
	public static String prefix() {
		return "TD";
	}

	public void start(final Activity activity) {
	}

	public void track(final String event, final int count) {
		Log.i("Analytics", event + " x" + count);
	}

	public void logEvent(final String event) {
		track(event, 1);
	}

	public void logEvent(final String event, final int count) {
		track(event, count);
	}
}
