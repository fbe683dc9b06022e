package ui;

import android.util.Log;

/**
 * Stand-in for the crash-reporting service: errors are written to the log, nothing is sent.
 */
public final class ErrorReporter {

	public static void report(final Throwable error) {
		Log.e("PriveMex", "Reported error", error);
	}
}
