package ui;

import com.privemex.td.TowerDefenseActivity;

/**
 * Hides the challenge view when restart is set, otherwise the menu view.
 */
public final class ScreenRunnable implements Runnable {
	final boolean restart;
	final TowerDefenseActivity activity;

	public ScreenRunnable(boolean challenge,
			TowerDefenseActivity startGameActivity) {
		restart = challenge;
		activity = startGameActivity;
	}

	@Override
	public final void run() {
		if (restart) {
			activity.viewSwitcher.hideChallengeView();
		} else {
			activity.viewSwitcher.hideMenuView();
		}
	}
}
