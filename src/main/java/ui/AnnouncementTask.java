/*
 * Runs as an ActivityTweaks task. doInBackground reads the text through HttpUtil.readUrl and trims
 * surrounding whitespace, and onPostExecute, on the UI thread, decides whether to show it.
 */
package ui;

import java.io.IOException;
import java.net.URL;

import com.privemex.td.TowerDefenseActivity;

/**
 * Downloads the announcement from the game server and shows it as a long toast; none, an empty one
 * or a failed download shows nothing.
 */
public final class AnnouncementTask extends ActivityTweaks {
	static final String URL = "http://games.example/td/announcement.txt";
	final TowerDefenseActivity activity;

	public AnnouncementTask(final TowerDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		try {
			return HttpUtil.readUrl(new URL(URL)).toString().trim();
		} catch (final IOException e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final Object result) {
		if (result != null && !((String) result).isEmpty()) {
			Toasts.showToast(activity, (String) result, true);
		}
	}
}
