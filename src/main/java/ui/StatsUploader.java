/*
 * Builds the request body on the caller's thread, then posts it on the network executor. run reads
 * the single content field when it executes, so a second upload call made before then changes what
 * the first run posts.
 */
package ui;

import dk.lantevik.androidapi11.AsyncTaskSdk11;

import java.io.IOException;
import java.net.URL;

/**
 * Posts a stats report to the game server on the network executor, as
 * difficulty=<d>&stats=<type>:<id>:<value>,... A failed upload is reported and dropped.
 */
public final class StatsUploader implements Runnable {
	static final String URL = "http://games.example/td/stats";
	private String content;

	public final void upload(final StatEntry[] entries, final int difficulty) {
		final StringBuilder sb = new StringBuilder("difficulty=").append(difficulty).append("&stats=");
		for (int i = 0; i < entries.length; i++) {
			// Example: entries (1,2,30) and (4,5,6) with difficulty 2 give
			// difficulty=2&stats=1:2:30,4:5:6. An empty array leaves stats= with no value.
			sb.append(i == 0 ? "" : ",").append(entries[i].type).append(':').append(entries[i].id).append(':').append(entries[i].value);
		}
		content = sb.toString();
		AsyncTaskSdk11.networkExecutor.execute(this);
	}

	@Override
	public final void run() {
		try {
			HttpUtil.postToUrl(new URL(URL), content);
		} catch (final IOException e) {
			// Only IOException is caught here; a runtime exception escapes to the executor's
			// thread.
			ErrorReporter.report(e);
		}
	}
}
