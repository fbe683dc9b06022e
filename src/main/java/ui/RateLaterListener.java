/*
 * Rate-later action that sets the stored games-played rate counter to -3 and logs an analytics
 * event.
 */
package ui;

import dk.lantevik.resources.SettingsHolder;

public final class RateLaterListener implements Runnable {
	@Override
	public final void run() {
		SettingsHolder.getNonBackupablePrefs().putInt("prefKeyNumberOfGamesPlayedRateTheGame", -3);
		Analytics.instance.logEvent("TdRate_DiaLater");
	}
}
