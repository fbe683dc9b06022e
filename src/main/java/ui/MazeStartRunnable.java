/*
 * When run, passes the given maze download task to the view switcher's showMessage.
 */
package ui;

import com.privemex.td.gui.MasterViewSwitcher;

public final class MazeStartRunnable implements Runnable {
    final MazeDownloadTask downloadTask;
    final MasterViewSwitcher switcher;

    public MazeStartRunnable(MasterViewSwitcher switcher, MazeDownloadTask task) {
        this.switcher = switcher;
        downloadTask = task;
    }

    @Override
    public final void run() {
        switcher.showMessage(downloadTask);
    }
}
