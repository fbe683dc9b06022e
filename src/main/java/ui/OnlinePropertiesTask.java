/*
 * A TextDownloadTask whose result, when not null, is passed as a string to Config.setDownloaded.
 */
package ui;

/**
 * Downloads the online properties file into its Config. A failed download leaves the Config and
 * its lastCheckMillis as they were.
 */
public final class OnlinePropertiesTask extends TextDownloadTask {
	final Config config;

	public OnlinePropertiesTask(final Config config) {
		this.config = config;
	}

	@Override
	final void onPostExecute(final StringBuffer result) {
		// A null result stands for a failed download.
		if (result != null) {
			config.setDownloaded(result.toString());
		}
	}
}
