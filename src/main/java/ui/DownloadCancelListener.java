/*
 * Cancels the wrapped maze download task whenever the dialog it listens to is cancelled, so the
 * abandoned download stops.
 */
package ui;

import android.content.DialogInterface;

public final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final MazeDownloadTask task;

    public DownloadCancelListener(MazeDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
