package ui;

import com.privemex.td.TowerDefenseActivity;

/**
 * Hides the challenge view when challenge is set, otherwise the menu view.
 */
public final class ScreenRunnable implements Runnable {
	final boolean challenge;
	final TowerDefenseActivity activity;

	public ScreenRunnable(boolean challenge,
			TowerDefenseActivity activity) {
		this.challenge = challenge;
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (challenge) {
			activity.viewSwitcher.hideChallengeView();
		} else {
			activity.viewSwitcher.hideMenuView();
		}
	}
}
