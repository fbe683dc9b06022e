/*
 * After loading ends, finishes start-up, checks whether this version has expired, then queues the
 * start of the game view, in that order.
 */
package ui;

import com.privemex.td.TowerDefenseActivity;

/**
 * Runs when the loading message ends: the start is done, the version is checked and the main menu
 * comes.
 */
public final class ConfigLoadListener implements Runnable {
	final TowerDefenseActivity activity;

	public ConfigLoadListener(final TowerDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TowerDefenseActivity.onLoadingFinished(activity);
		TowerDefenseActivity.checkVersionExpired(activity);
		activity.viewSwitcher.queueGameStart(false);
	}
}
