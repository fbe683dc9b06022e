/*
 * Posted to the GL thread by ViewSwitch.show, it sets the maze surface visible or invisible from
 * the switcher's maze-displayed flag as it stands when run.
 */
package ui;

import android.view.View;

import com.privemex.td.gui.MasterViewSwitcher;

final class VisibilityUpdater implements Runnable {
    final ViewSwitch owner;

    VisibilityUpdater(ViewSwitch viewSwitch) {
        owner = viewSwitch;
    }

    @Override
    public final void run() {
        MasterViewSwitcher.getGlSurface(owner.switcher)
                .setVisibility(MasterViewSwitcher.isMazeDisplayed(owner.switcher) ? View.VISIBLE : View.INVISIBLE);
    }
}
