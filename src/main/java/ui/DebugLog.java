/*
 * Logs debug messages only in debuggable builds; init must run first, since until then enabled is
 * false and nothing is written.
 */
package ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Debug output, on only in debuggable builds.
 */
public final class DebugLog {
	public static boolean enabled;

	public static void init(final Activity activity) {
		enabled = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void log(final Object message) {
		if (enabled) {
			Log.d("DebugLog", String.valueOf(message));
		}
	}
}
