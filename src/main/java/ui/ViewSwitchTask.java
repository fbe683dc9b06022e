/*
 * Advances the outer switcher to its next child and removes the child at index 0, so the newly
 * shown view becomes the first child. It then shows the main menu with a null result, marks ads
 * ready and plays menu music.
 */
package ui;

import com.privemex.td.gui.MasterViewSwitcher;
import com.privemex.td.sounds.MusicPlayer;

public final class ViewSwitchTask implements Runnable {
    final MasterViewSwitcher switcher;
    public ViewSwitchTask( final MasterViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void run() {
        MasterViewSwitcher.getOuterSwitcher(switcher).showNext();
        MasterViewSwitcher.getOuterSwitcher(switcher).removeViewAt(0);
        MasterViewSwitcher.getMainMenuView(switcher).show(null);
        MasterViewSwitcher.markAdsReady(switcher);
        MusicPlayer.getInstance().playMenuMusic();
    }
}
