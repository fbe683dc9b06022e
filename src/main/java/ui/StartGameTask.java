/*
 * Starts a fresh game of the given scenario when run. Any saved game is cleared first, the new
 * game starts from the scenario's definition, and then background work and game music begin.
 */
package ui;

import com.privemex.td.game.saveresume.SavedGameBean;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.sounds.MusicPlayer;

public final class StartGameTask implements Runnable {
    final MasterViewSwitcher switcher;
    final ScenarioInfo level;

    public StartGameTask( final MasterViewSwitcher switcher, final ScenarioInfo level) {
        this.switcher = switcher;
        this.level = level;
    }

    @Override
    public void run() {
        // Loaded before clearSavedGame so a saved regular game can still show its earned coins in
        // a toast. A saved challenge game skips the toast.
        final SavedGameBean savedGameBean = switcher.loadSavedGame();
        if(savedGameBean != null && !savedGameBean.isChallengeGame) {
            Toasts.showCoinsToast(switcher.activity, savedGameBean.getCoinsEarned());
        }
        switcher.clearSavedGame();
        switcher.interstitialPending = false;

        switcher.gameController.startGame(GameDefinition.fromScenario(level));
        MasterViewSwitcher.triggerBackgroundTask(switcher);
        MusicPlayer.getInstance().playGameMusic();
    }
}
