/*
 * Stand-in for the licence server, which is not available here: it refuses every check, so the
 * game stays unlicensed. Only the members the game calls.
 */
package ui;

import android.content.Context;

public final class LicenseServer {
	/** Hears the server's answer. */
	public interface Callback {
		void onResult(boolean licensed);
	}

	public LicenseServer(final Context context) {
	}

	public void check(final Callback callback) {
		callback.onResult(false);
	}

	public void close() {
	}
}
