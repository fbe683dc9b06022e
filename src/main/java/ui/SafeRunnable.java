/*
 * Runs a wrapped task and logs any Exception through the crash reporter instead of letting it
 * propagate.
 */
package ui;

final class SafeRunnable implements Runnable {
  private Runnable task;

  SafeRunnable(ActivityBase activity, Runnable toRun) {
    task = toRun;
  }

  @Override
  public final void run() {
    try {
      task.run();
    } catch (Exception ex) {
      CrashReporter.getInstance().getCrashlytics().log("Crashlytics", "Failed to execute task.", ex);
    }
  }
}
