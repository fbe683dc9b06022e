/*
 * A Runnable that, when run, hands its activity to TowerDefenseActivity.checkVersionExpired.
 */
package ui;

import com.privemex.td.TowerDefenseActivity;

/**
 * After each download of the online properties: checks whether this version has expired.
 */
public final class OnlinePropertiesListener implements Runnable {
	final TowerDefenseActivity activity;

	public OnlinePropertiesListener(final TowerDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TowerDefenseActivity.checkVersionExpired(activity);
	}
}
