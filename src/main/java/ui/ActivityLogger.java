/*
 * Wraps android.util.Log behind the enabled flag. Activity events are written as debug lines under
 * one fixed tag, in the form Class#id: event, and errors are written at error level under the
 * caller's tag.
 */
package ui;

import android.util.Log;

/**
 * Debug logging of activity events and errors, on only in debug builds.
 */
public final class ActivityLogger {
	private static final String TAG = "PriveMex";
	public static boolean enabled;

	private ActivityLogger() {
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	/** One event of the activity with the given instance number. */
	public static void log(Object activity, int instanceId, String event) {
		if (enabled) {
			Log.d(TAG, activity.getClass().getSimpleName() + "#" + instanceId + ": " + event);
		}
	}

	public static void log(Object activity, int instanceId, String event, String detail) {
		log(activity, instanceId, event + " " + detail);
	}

	public static void log(String tag, Object message, Object error) {
		if (enabled) {
			// message goes through String.valueOf, so null logs as the text null; an error that is
			// not a Throwable is dropped, and only the message is logged.
			Log.e(tag, String.valueOf(message), error instanceof Throwable ? (Throwable)error : null);
		}
	}
}
