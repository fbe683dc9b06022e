/*
 * Runs a wrapped Callable and turns any Exception it throws into a crash-reporter log entry and a
 * null result; the activity argument is not stored.
 */
package ui;

import java.util.concurrent.Callable;

final class CallableSafeWrapper implements Callable {
	private Callable task;

	CallableSafeWrapper(ActivityBase activity, Callable task) {
		this.task = task;
	}

	@Override
	public final Object call() {
		 try {
			 return task.call();
		} catch (Exception e) {
			CrashReporter.getInstance().getCrashlytics().log("Crashlytics", "Failed to execute task.", e);
			return null;
		}
	}
}
