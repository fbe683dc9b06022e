/*
 * Wraps a maze download task so it can be cancelled wherever a Runnable is accepted.
 */
package ui;

/**
 * Runnable that cancels the given download task when run.
 */
public final class DownloadCancelRunnable implements Runnable {
    final MazeDownloadTask task;

    public DownloadCancelRunnable(MazeDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.cancel();
    }
}
