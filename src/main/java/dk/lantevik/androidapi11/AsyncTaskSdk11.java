/*
 * Runs an AsyncTask on a chosen executor. networkExecutor is one shared thread, so network tasks
 * given to it run one at a time, in the order they were submitted.
 */
package dk.lantevik.androidapi11;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * AsyncTask.executeOnExecutor (API 11) and the single background thread for network work.
 */
public final class AsyncTaskSdk11 {
	public static final Executor networkExecutor = Executors.newSingleThreadExecutor();

	@SafeVarargs
	public static <P> void executeOnExecutor(final Executor executor, final AsyncTask<P, ?, ?> task, final P... params) {
		task.executeOnExecutor(executor, params);
	}
}
