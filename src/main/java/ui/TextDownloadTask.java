/*
 * Wraps an AsyncTask so that subclasses override plain doInBackground and onPostExecute methods.
 * download stores the activity, creates the inner task and runs it on the network executor, and
 * the inner task forwards both steps back to this object.
 */
package ui;

import android.app.Activity;
import android.os.AsyncTask;

import dk.lantevik.androidapi11.AsyncTaskSdk11;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Downloads the text at the first URL on the network executor. The result, null when the download
 * failed, goes to onPostExecute on the UI thread unless the activity is finishing by then.
 */
public class TextDownloadTask {
	/**
	 * Null until download runs, so cancel and get need download to be called first.
	 */
	public AsyncTask<String, Void, StringBuffer> asyncTask;
	boolean ready;
	MazeHintCallback listener;
	Activity activity;

	public final void download(final Activity activity, final String[] urls) {
		this.activity = activity;
		asyncTask = new DownloadAsyncTask(this);
		AsyncTaskSdk11.executeOnExecutor(AsyncTaskSdk11.networkExecutor, asyncTask, urls);
	}

	protected StringBuffer doInBackground(final String... urls) {
		try {
			// Only urls[0] is read, so at least one URL is needed; any IOException while reading
			// becomes a null result.
			return HttpUtil.readUrl(new URL(urls[0]));
		} catch (final IOException e) {
			return null;
		}
	}

	/**
	 * Does nothing here; subclasses override it to use the result.
	 */
	void onPostExecute(final StringBuffer result) {
	}

	public final void cancel() {
		asyncTask.cancel(true);
	}

	public final StringBuffer get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException,
			TimeoutException {
		return asyncTask.get(timeout, unit);
	}

	static final class DownloadAsyncTask extends AsyncTask<String, Void, StringBuffer> {
		final TextDownloadTask task;

		DownloadAsyncTask(final TextDownloadTask task) {
			this.task = task;
		}

		@Override
		protected final StringBuffer doInBackground(final String... urls) {
			return task.doInBackground(urls);
		}

		@Override
		protected final void onPostExecute(final StringBuffer result) {
			// A null activity still gets the callback; only an activity that is finishing
			// suppresses it.
			if (task.activity == null || !task.activity.isFinishing()) {
				task.onPostExecute(result);
			}
		}
	}
}
