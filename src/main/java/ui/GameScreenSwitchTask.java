/*
 * Switches to the game screen in three steps. It shows the game screen view first, then resumes
 * the game controller's update thread off the UI thread. Last, it shows the hidden view unless the
 * activity is finishing or the game is suspended.
 */
package ui;

import com.privemex.td.gui.MasterViewSwitcher;

/**
 * Shows the game screen, updates the engine once in the background, then shows the hidden view.
 */
public final class GameScreenSwitchTask extends ActivityTweaks {
	final MasterViewSwitcher switcher;

	public GameScreenSwitchTask(MasterViewSwitcher switcher) {
		this.switcher = switcher;
	}

	@Override
	protected final void onPreExecute() {
		MasterViewSwitcher.getGameScreenView(switcher).show(null);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		switcher.gameController.updateThread.onResume();

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Skipped when the activity is finishing or the game got paused during the update.
		if (!switcher.activity.isFinishing()
				&& !switcher.gameController.isSuspended()) {
			MasterViewSwitcher.getHiddenView(switcher).show(null);
		}
	}
}
