/*
 * Stand-in for the ad service (banner and interstitial ads), which is not available here: no ad
 * is ever loaded or shown. Only the members the game calls.
 */
package ui;

public final class AdController {
	public void load(final String placement, final int position) {
	}

	public void refresh() {
	}

	public void release() {
	}

	public void logView() {
	}

	public void logView(final String placement, final int loaded) {
	}
}
