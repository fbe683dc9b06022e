/*
 * Posts the URL-encoded event to a fixed address from the AsyncTask's background thread. Any
 * exception, including one from encode, goes to ErrorReporter, and the task returns null.
 */
package ui;

import android.os.AsyncTask;

import dk.lantevik.highscore.SubmitEventForDetailedTDStatistics;

import java.net.URL;

/**
 * Posts one detailed statistics event to the game server. A failed post is reported and dropped.
 */
public final class StatsSubmitTask extends AsyncTask<Void, Void, Void> {
	static final String URL = "http://games.example/td/event";
	final StatsEvent event;

	public StatsSubmitTask(final SubmitEventForDetailedTDStatistics submitter, final StatsEvent event) {
		this.event = event;
	}

	@Override
	protected final Void doInBackground(final Void... params) {
		try {
			HttpUtil.postToUrl(new URL(URL), event.encode());
		} catch (final Exception e) {
			ErrorReporter.report(e);
		}
		return null;
	}
}
