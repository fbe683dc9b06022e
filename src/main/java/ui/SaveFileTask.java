/*
 * When run, sends a file event for the stored file through the analytics tracker, if there is one.
 */
package ui;

import java.io.File;

final class SaveFileTask extends Task {
  private File file;

  SaveFileTask(ActivityBase context, File file) {
    this.file = file;
  }

  @Override
  public final void run() {
    AnalyticsTracker tracker = Analytics2.getInstance().getTracker();
    if(tracker != null) {
      (new TrackerTask(tracker)).send(new FileEvent(file, ActivityBase.sharedContext));
    }
  }
}
