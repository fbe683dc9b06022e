/*
 * Runnable that, when run, asks the activity's view switcher to resume the saved game it was built
 * with; the constructor only stores its arguments.
 */
package ui;

import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.game.saveresume.SavedGameBean;

public final class ResumeGameRunnable implements Runnable {
    final TowerDefenseActivity activity;
    final SavedGameBean savedGame;

    public ResumeGameRunnable(TowerDefenseActivity activity, SavedGameBean bean) {
        this.activity = activity;
        savedGame = bean;
    }

    @Override
    public final void run() {
        (activity.viewSwitcher).resumeSavedGame(savedGame);
    }
}
