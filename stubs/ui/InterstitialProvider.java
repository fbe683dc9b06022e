/*
 * Stand-in for the ad service (banner and interstitial ads), which is not available here: no ad
 * is ever loaded or shown. Only the members the game calls.
 */
package ui;

public final class InterstitialProvider {
	/** Returns whether an interstitial is now showing: never. */
	public boolean show(final boolean maze, final String placement) {
		return false;
	}

	public boolean isShowing() {
		return false;
	}

	public void suspend() {
	}

	public boolean showPending() {
		return false;
	}
}
