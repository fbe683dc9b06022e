/*
 * Background task run for a service. Each named file under filesPath is read whole as UTF-8 text
 * and posted as a form body together with the package and file name. Once the loop ends, the
 * service is stopped with the start id it was given.
 */
package ui;

import android.app.Service;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Uploads the listed crash-trace files to the game server, then stops its service start. A file
 * that cannot be read or sent is reported and skipped.
 */
public final class TraceUploadTask extends ActivityTweaks {
	static final String URL = "http://games.example/td/trace";
	final Service service;
	final String filesPath;
	final String[] files;
	final String appPackage;
	final int startId;

	public TraceUploadTask(final Service service, final String filesPath, final String[] files, final String appPackage,
			final int startId) {
		this.service = service;
		this.filesPath = filesPath;
		this.files = files;
		this.appPackage = appPackage;
		this.startId = startId;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		for (final String name : files) {
			try {
				final String trace = new String(Files.readAllBytes(new File(filesPath, name).toPath()), StandardCharsets.UTF_8);
				// Every value is URL-encoded as UTF-8, so newlines and ampersands in a trace
				// cannot break the form fields.
				HttpUtil.postToUrl(new URL(URL), "package=" + URLEncoder.encode(appPackage, "UTF-8") + "&file="
						+ URLEncoder.encode(name, "UTF-8") + "&trace=" + URLEncoder.encode(trace, "UTF-8"));
			} catch (final IOException e) {
				// The catch sits inside the loop, so one failure never stops the remaining
				// uploads.
				ErrorReporter.report(e);
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// Runs after every file has been tried, whatever failed; stopping by startId ties the stop
		// to the start that launched this upload.
		service.stopSelf(startId);
	}
}
