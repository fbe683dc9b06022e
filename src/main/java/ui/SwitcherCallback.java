/*
 * Dialog action handler whose primary action refreshes the switcher's ads. The secondary action
 * does nothing.
 */
package ui;

import com.privemex.td.gui.MasterViewSwitcher;

public final class SwitcherCallback implements ActionHandler {
    final MasterViewSwitcher switcher;

    public SwitcherCallback(final MasterViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onPrimary() {
        switcher.refreshAds();
    }

    @Override
    public void onSecondary() {
    }
}
