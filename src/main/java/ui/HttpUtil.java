/*
 * Fetches a URL with GET or POST and returns the whole response body as text, with a newline
 * appended after each line.
 */
package ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

public final class HttpUtil {

	public static StringBuffer readUrl(final URL url) throws IOException {
		// InputStreamReader without a charset decodes with the platform default, and the finally
		// block closes the reader even when reading fails.
		final BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()), 1024);
		try {
			final StringBuffer sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return sb;
		} finally {
			reader.close();
		}
	}

	public static StringBuffer postToUrl(final URL url, final String content) throws IOException {
		OutputStreamWriter wr = null;
		final StringBuffer sb = new StringBuffer();
		BufferedReader rd = null;
		try {
			final URLConnection conn = url.openConnection();
			// Enabling output makes an HTTP connection send a POST, and the body is flushed before
			// getInputStream reads the response.
			conn.setDoOutput(true);
			wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(content);
			wr.flush();
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()), 1024);
			String line;
			while ((line = rd.readLine()) != null) {
				sb.append(line).append("\n");
			}
			return sb;
		} finally {
			if (wr != null) {
				wr.close();
			}
			if (rd != null) {
				rd.close();
			}
		}
	}

}
