/*
 * Runs its own background task only to block on the properties download held in Config, and then
 * schedules the listener on the activity's handler.
 */
package ui;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import com.privemex.td.TowerDefenseActivity;

/**
 * The loading message: waits for the online properties being downloaded, at most timeoutMs, and
 * shows for at least delayMs; then runs its listener.
 */
public final class TimedMessageView extends TextDownloadTask {
	final TowerDefenseActivity activity;
	final long startMillis = SystemClock.uptimeMillis();
	final int delayMs;
	final int timeoutMs;
	final Runnable listener;

	public TimedMessageView(final TowerDefenseActivity activity, final int delayMs, final int timeoutMs,
			final Runnable listener) {
		this.activity = activity;
		this.delayMs = delayMs;
		this.timeoutMs = timeoutMs;
		this.listener = listener;
		// Starts at once with no URLs; the overridden doInBackground never reads them.
		download(activity, new String[0]);
	}

	@Override
	protected StringBuffer doInBackground(final String... urls) {
		final TextDownloadTask properties = Config.instance.task;
		// When no properties task has started, the wait is skipped and the result is returned at
		// once.
		if (properties != null && properties.asyncTask != null) {
			try {
				properties.get(timeoutMs, TimeUnit.MILLISECONDS);
			} catch (final Exception e) {
				// no properties within the time: the game starts with the ones it has
			}
		}
		return null;
	}

	@Override
	void onPostExecute(final StringBuffer result) {
		// Nothing is posted unless ready is true when the wait ends, and the parent calls this
		// only while the activity is not finishing.
		if (ready) {
			final long shown = SystemClock.uptimeMillis() - startMillis;
			// Waits out the rest of delayMs: with delayMs 2000 and 1500 already shown, it posts
			// after 500; if more than delayMs has passed, it posts at once.
			activity.handler.postDelayed(listener, Math.max(0, delayMs - shown));
		}
	}
}
