/*
 * Stand-in for Google Play Games sign-in (Play services), which is not available here: the client
 * never connects. Only the members the game calls; nothing in the game extends BaseGameActivity.
 */
package ui;

import android.app.Activity;

public final class ApiClientBuilder {
	public ApiClientBuilder(final Activity activity, final GameHelper connectionCallbacks, final GameHelper failedListener) {
	}

	public void addApi(final Object api, final Object options) {
	}

	public void add(final Object apiOrScope) {
	}

	public Client build() {
		return new Client();
	}

	/** A client that never connects. */
	public static final class Client {
		public boolean isConnected() {
			return false;
		}

		public void connect() {
		}

		public void disconnect() {
		}
	}
}
