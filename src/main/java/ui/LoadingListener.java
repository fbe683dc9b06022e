/*
 * Starts the game when run, unless its GameActivity is paused; then it adds itself to that
 * activity's runnables to be run again later.
 */
package ui;

import com.privemex.td.TowerDefenseActivity;

import dk.lantevik.views.GameActivity;

/**
 * Runs once the loading image was drawn: starts the game, or, while the activity is paused, on
 * its next resume.
 */
public final class LoadingListener implements Runnable {
	final TowerDefenseActivity activity;
	final GameActivity owner;

	public LoadingListener(final TowerDefenseActivity activity, final GameActivity owner) {
		this.activity = activity;
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.isPaused()) {
			// The same instance is queued, so the pause check repeats each time it is run.
			GameActivity.getRunnables(owner).add(this);
		} else {
			TowerDefenseActivity.startGame(activity);
		}
	}
}
