/*
 * Every execute call wraps a fresh AsyncTask whose three callbacks forward to the subclass's
 * overridable methods, and only the last task is kept for cancel. apply stands apart from the task
 * and only adds the keep-screen-on flag to an activity's window.
 */
package ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.WindowManager;

/**
 * A task of an activity: onPreExecute on the UI thread, doInBackground on a background thread,
 * then onPostExecute on the UI thread unless the task was cancelled. Also the window settings every
 * game activity takes.
 */
public abstract class ActivityTweaks {
	private AsyncTask<Object, Void, Object> task;

	/** The game keeps the screen on while it is shown. */
	public static void apply(final Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	protected void onPreExecute() {
	}

	protected abstract Object doInBackground(Object[] params);

	protected void onPostExecute(final Object result) {
	}

	public final void execute(final Activity activity, final Object... params) {
		task = new AsyncTask<Object, Void, Object>() {
			@Override
			protected void onPreExecute() {
				ActivityTweaks.this.onPreExecute();
			}

			@Override
			protected Object doInBackground(final Object... ignored) {
				return ActivityTweaks.this.doInBackground(params);
			}

			@Override
			protected void onPostExecute(final Object result) {
				ActivityTweaks.this.onPostExecute(result);
			}
		};
		// Starts from the calling thread, which AsyncTask expects to be the UI thread.
		task.execute();
	}

	/** Stops a started task from reaching onPostExecute; a task never started stays as it is. */
	public final void cancel() {
		if (task != null) {
			// false lets a running doInBackground finish without being interrupted; only its
			// result is dropped.
			task.cancel(false);
		}
	}
}
