/*
 * Review-later action that sets the stored games-played review counter to -3 and logs an analytics
 * event.
 */
package ui;

import dk.lantevik.resources.SettingsHolder;

public final class ReviewLaterListener implements Runnable {
	@Override
	public final void run() {
		SettingsHolder.getNonBackupablePrefs().putInt("prefKeyNumberOfGamesPlayedReviewTheGame", -3);
		Analytics.instance.logEvent("TdRevw_DiaLater");
	}
}
