/*
 * Runnable that reconnects the activity's game helper when it runs, but only if the activity is
 * then stopped and not finishing.
 */
package ui;

import dk.lantevik.gameservices.basegameutils.BaseGameActivity;

public final class DeferredActivityRunnable implements Runnable {
	final BaseGameActivity activity;

	public DeferredActivityRunnable(BaseGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.isStopped() && !activity.isFinishing()) {
			activity.gameHelper.connect();
		}
	}
}
