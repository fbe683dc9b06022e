/*
 * Base activity that wires a GameHelper into the activity lifecycle. onCreate builds the API
 * client from the requested client bits, and onStart connects it unless a settings flag turns
 * connection off. onStop runs or schedules the stop task, and onDestroy releases the helper.
 * onActivityResult handles the sign-in resolution result by reconnecting, giving up, or recording
 * a cancellation in shared preferences. The activity registers itself as the helper's listener, so
 * sign-in outcomes come back to it through the Marker interface.
 */
package dk.lantevik.gameservices.basegameutils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import ui.GamesApi;
import ui.PlusApi;
import ui.DeferredActivityRunnable;
import ui.GameHelper;
import ui.ControllerRunnable;
import ui.Marker;
import ui.SignInFailureReason;
import ui.GameHelperUtils;
import ui.AppStateApi;
import ui.ApiClientBuilder;
import ui.WalletApi;

import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.views.GameEventActivity;

public abstract class BaseGameActivity extends GameEventActivity implements
		Marker {

	/**
	 * Created in onCreate only when still null, so a subclass may assign its own helper earlier.
	 * That helper then keeps its own client flags and debug setting.
	 */
	public GameHelper gameHelper;
	private final DeferredActivityRunnable stopTask = new DeferredActivityRunnable(this);
	private final Handler stopHandler = new Handler();
	/**
	 * Passed to the GameHelper constructor. onCreate then tests the helper's requestedClients
	 * against bits 1, 2, 4 and 8 to choose the games, plus, app state and wallet APIs.
	 */
	private int clientFlags = 1;
	/**
	 * Milliseconds onStop waits before running the stop task; at zero or below the task runs at
	 * once.
	 */
	private int stopDelay;

	protected BaseGameActivity(final int requestedClients) {
		clientFlags = requestedClients;
	}

	/**
	 * Copied into the helper only when onCreate creates it, so it must be set before onCreate
	 * runs.
	 */
	protected boolean debugLog = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (gameHelper == null) {
			gameHelper = new GameHelper(this, clientFlags);
			gameHelper.debugLogEnabled = debugLog;
			if (debugLog) {
				gameHelper.logDebug("Debug log enabled.");
			}
		}

		final GameHelper helper = gameHelper;
		// Setup may run once per helper. A second onCreate on the same helper throws before
		// anything is rebuilt.
		if (helper.setupDone) {
			GameHelper.logError("GameHelper: you cannot call GameHelper.setup() more than once!");
			throw new IllegalStateException("GameHelper: you cannot call GameHelper.setup() more than once!");
		}
		helper.listener = this;
		helper.logDebug("Setup: requested clients: " + helper.requestedClients);
		// A builder prepared before setup is used as is. Otherwise one is assembled from the flag
		// bits: for example, requestedClients 5 (1 | 4) adds the games and app state APIs with
		// their scopes and nothing else.
		if (helper.apiClientBuilder == null) {
			if (helper.setupDone) {
				GameHelper.logError("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
				throw new IllegalStateException("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
			}
			final ApiClientBuilder builder = new ApiClientBuilder(helper.activity, helper, helper);
			if ((helper.requestedClients & 1) != 0) {
				builder.addApi(GamesApi.API, helper.gamesApiOptions);
				builder.add(GamesApi.SCOPE);
			}
			if ((helper.requestedClients & 2) != 0) {
				builder.add(PlusApi.API);
				builder.add(PlusApi.SCOPE);
			}
			if ((helper.requestedClients & 4) != 0) {
				builder.add(AppStateApi.API);
				builder.add(AppStateApi.SCOPE);
			}
			if ((helper.requestedClients & 8) != 0) {
				builder.add(WalletApi.API);
				builder.add(WalletApi.SCOPE);
			}
			helper.apiClientBuilder = builder;
		}
		// The builder is single-use: it is cleared once the client is built, and setupDone blocks
		// any later setup on this helper.
		helper.apiClient = helper.apiClientBuilder.build();
		helper.apiClientBuilder = null;
		helper.setupDone = true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Defer stop interval if we had pending stop
		stopHandler.removeCallbacksAndMessages(stopTask);
		final GameHelper helper = gameHelper;
		// Fails fast when onCreate's setup produced no client, since every step below calls into
		// it.
		if (helper.apiClient == null) {
			throw new IllegalStateException("No GoogleApiClient. Did you call setup()?");
		}
		// A connected client needs nothing here. Otherwise the helper is pointed at this activity
		// instance and its application context before connecting, so a recreated activity replaces
		// the old reference.
		if (!helper.apiClient.isConnected()) {
			helper.activity = this;
			helper.appContext = getApplicationContext();
			helper.logDebug("onStart");
			helper.checkSetup("onStart");
			// The preference defaults to true, so a connection is attempted unless the flag was
			// switched off.
			if (SettingsHolder.getSettings().getBoolean("SHOULD_CONNECT_TO_GAMESERVICES_ON_START_PREF_KEY", true)) {
				if (helper.apiClient.isConnected()) {
					Log.w("GameHelper", "GameHelper: client was already connected on onStart()");
				} else {
					helper.logDebug("Connecting client.");
					helper.connecting = true;
					helper.apiClient.connect();
				}
			} else {
				helper.logDebug("Not attempting to connect becase mConnectOnStart=false");
				helper.logDebug("Instead, reporting a sign-in failure.");
				// As the log lines say, a sign-in failure is reported instead of connecting,
				// posted one second later on the helper's handler rather than run inside onStart.
				helper.handler.postDelayed(new ControllerRunnable(helper), 1000L);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// With a positive delay the stop task is posted to this activity's handler; otherwise it
		// runs immediately.
		if (stopDelay > 0) {
			stopHandler.postDelayed(stopTask, stopDelay);
		} else {
			stopTask.run();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		gameHelper.release();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);

		// Results that arrive while no helper exists go only to the superclass.
		if (gameHelper != null) {
			final GameHelper helper = gameHelper;
			// 9001 is the sign-in resolution request code
			helper.logDebug("onActivityResult: req="
					+ (requestCode == 9001 ? "RC_RESOLVE" : String.valueOf(requestCode))
					+ ", resp=" + GameHelperUtils.activityResponseCodeToString(resultCode));
			// Only request code 9001 belongs to sign-in resolution; any other code is just logged.
			if (requestCode != 9001) {
				helper.logDebug("onActivityResult: request code not meant for us. Ignoring.");
			} else {
				// Any result for 9001 ends the wait for a resolution, even when the helper is not
				// connecting and the result is otherwise ignored.
				helper.expectingResolution = false;
				if (!helper.connecting) {
					helper.logDebug("onActivityResult: ignoring because we are not connecting.");
				} else if (resultCode == RESULT_OK) {
					helper.logDebug("onAR: Resolution was RESULT_OK, so connecting current client again.");
					helper.reconnect();
				} else if (resultCode == 10001) {
					helper.logDebug("onAR: Resolution was RECONNECT_REQUIRED, so reconnecting.");
					helper.reconnect();
				} else if (resultCode == RESULT_CANCELED) {
					// A cancelled resolution stops automatic sign-in. Connect-on-start is cleared,
					// pending sign-in state is reset, the client is disconnected and the listener
					// is told of failure.
					helper.logDebug("onAR: Got a cancellation result, so disconnecting.");
					helper.signInCancelled = true;
					GameHelper.setConnectOnStart(false);
					helper.userInitiatedSignIn = false;
					helper.signInFailureReason = null;
					helper.connecting = false;
					helper.apiClient.disconnect();

					// The stored cancellation count is read, incremented and written back
					// synchronously with commit. For example, a stored 2 becomes 3, and the log
					// shows 2 --> 3 beside maxAutoSignInAttempts.
					final int prevCancellations = helper.getSignInCancellations();
					final int newCancellations = helper.getSignInCancellations() + 1;
					final SharedPreferences.Editor editor = helper.appContext
							.getSharedPreferences("GAMEHELPER_SHARED_PREFS", MODE_PRIVATE).edit();
					editor.putInt("KEY_SIGN_IN_CANCELLATIONS", newCancellations);
					editor.commit();
					helper.logDebug("onAR: # of cancellations " + prevCancellations + " --> "
							+ newCancellations + ", max " + helper.maxAutoSignInAttempts);
					helper.notifyListener(false);
				} else {
					helper.logDebug("onAR: responseCode="
							+ GameHelperUtils.activityResponseCodeToString(resultCode)
							+ ", so giving up.");
					// Any other result code gives up, pairing the error code of the stored
					// connection result with the activity result code.
					helper.giveUp(new SignInFailureReason(helper.connectionResult.getErrorCode(), resultCode));
				}
			}
		}
	}

	/**
	 * False before onCreate has built a client, as well as while the client is disconnected.
	 */
	public final boolean isSignedIn() {
		final GameHelper helper = gameHelper;
		return helper.apiClient != null && helper.apiClient.isConnected();
	}
}
