/*
 * Stand-in for Google Play Games sign-in (Play services), which is not available here: the client
 * never connects. Only the members the game calls; nothing in the game extends BaseGameActivity.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class GameHelper {
	public boolean debugLogEnabled;
	public boolean setupDone;
	public boolean connecting;
	public boolean expectingResolution;
	public boolean signInCancelled;
	public boolean userInitiatedSignIn;
	public Marker listener;
	public final int requestedClients;
	public int maxAutoSignInAttempts = 3;
	public ApiClientBuilder apiClientBuilder;
	public Activity activity;
	public Context appContext;
	public Object gamesApiOptions;
	public ApiClientBuilder.Client apiClient;
	public final Handler handler = new Handler(Looper.getMainLooper());
	public SignInFailureReason signInFailureReason;
	public final ConnectionResult connectionResult = new ConnectionResult();
	public Object pendingSignIn;

	public GameHelper(final Activity activity, final int requestedClients) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.requestedClients = requestedClients;
	}

	public static void logError(final String message) {
		Log.e("GameHelper", message);
	}

	public static void setConnectOnStart(final boolean connectOnStart) {
	}

	public void logDebug(final String message) {
		if (debugLogEnabled) {
			Log.d("GameHelper", message);
		}
	}

	public void checkSetup(final String where) {
	}

	/**
	 * An empty body, so nothing connects; the Play Games GameHelper connects its API client here.
	 */
	public void connect() {
	}

	public void reconnect() {
	}

	public void release() {
	}

	public void startSignIn(final boolean userInitiated) {
	}

	public int getSignInCancellations() {
		return appContext.getSharedPreferences("GAMEHELPER_SHARED_PREFS", Context.MODE_PRIVATE).getInt(
				"KEY_SIGN_IN_CANCELLATIONS", 0);
	}

	public void notifyListener(final boolean success) {
	}

	/**
	 * Only records the reason; the Play Games GameHelper also disconnects, shows a failure dialog
	 * and tells the listener.
	 */
	public void giveUp(final SignInFailureReason reason) {
		signInFailureReason = reason;
		connecting = false;
	}

	public static final class ConnectionResult {
		public int getErrorCode() {
			return 0;
		}
	}
}
