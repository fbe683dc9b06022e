/*
 * Saves the game through the activity, then switches the view to the screen shown after a maze.
 */
package ui;

import com.privemex.td.TowerDefenseActivity;

final class ActivityCleanupTask implements Runnable {
  final TowerDefenseActivity activity;

  ActivityCleanupTask(TowerDefenseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.saveGame();
    activity.viewSwitcher.showAfterMaze();
  }
}
