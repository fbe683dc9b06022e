/*
 * Stand-in for the ad service (banner and interstitial ads), which is not available here: no ad
 * is ever loaded or shown. Only the members the game calls.
 */
package ui;

import com.privemex.td.gui.MasterViewSwitcher;

public final class AdLayoutCallback {
	public AdLayoutCallback(final MasterViewSwitcher switcher) {
	}
}
