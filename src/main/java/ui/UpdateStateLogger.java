/*
 * Listener that writes one activity log line whenever the game enters or leaves an update state,
 * tagged with the activity's instance id and the fixed-step flag.
 */
package ui;

import com.privemex.td.TowerDefenseActivity;

import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;

/**
 * Follows the game's update state in the activity log.
 */
public final class UpdateStateLogger implements UpdateStateListener {
	final TowerDefenseActivity activity;

	public UpdateStateLogger(final TowerDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateEnter(final GameUpdateState state, final boolean async) {
		ActivityLogger.log(activity, activity.instanceId, "update state " + state + ", fixed step " + async);
	}

	@Override
	public void onStateExit(final GameUpdateState state, final boolean async) {
		// The exit line puts the flag first, so enter and exit lines can be told apart by their
		// wording.
		ActivityLogger.log(activity, activity.instanceId, "fixed step " + async + " in " + state);
	}
}
