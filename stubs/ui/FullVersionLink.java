/*
 * Stand-in for the ad service (banner and interstitial ads), which is not available here: no ad
 * is ever loaded or shown. Only the members the game calls.
 */
package ui;

import android.app.Activity;

public final class FullVersionLink {
	public FullVersionLink(final Activity activity, final boolean banner) {
	}
}
