/*
 * Stand-in for the crash-reporting service's log, which is not available here: lines are written
 * to the log, nothing is sent. Only the members the game calls.
 */
package ui;

import android.util.Log;

public final class CrashReporter {
	private static final CrashReporter instance = new CrashReporter();

	public static CrashReporter getInstance() {
		return instance;
	}

	public CrashReporter getCrashlytics() {
		return this;
	}

	public void log(final String tag, final String message, final Throwable error) {
		Log.e(tag, message, error);
	}
}
