package ui;

/**
 * Runnable that cancels the given download task when run.
 */
public final class DownloadRetryRunnable implements Runnable {
    final MazeDownloadTask task;

    public DownloadRetryRunnable(MazeDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.cancel();
    }
}
