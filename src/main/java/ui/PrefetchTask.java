/*
 * Resumes the game controller's update thread in its background step and returns null; the pre-
 * and post-execute steps change no state.
 */
package ui;

import com.privemex.td.gui.MasterViewSwitcher;

public final class PrefetchTask extends ActivityTweaks {

	final MasterViewSwitcher switcher;
	
	public PrefetchTask(MasterViewSwitcher master) {
		switcher = master;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		switcher.gameController.updateThread.onResume();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		switcher.activity.isFinishing();
	}

	@Override
	protected final void onPreExecute() {
	}
}
