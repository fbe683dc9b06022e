/*
 * Menu screen controller: start and onResult do nothing, and isReady hides the menu view and
 * always returns true.
 */
package ui;

import com.privemex.td.gui.MasterViewSwitcher;

public final class MenuCallback extends ResultCallback {
    private final MasterViewSwitcher switcher;

    public MenuCallback(MasterViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void start() {
    }

    @Override
    public final boolean isReady() {
        switcher.hideMenuView();
        return true;
    }

    @Override
    public final void onResult(Object result) {
    }
}
