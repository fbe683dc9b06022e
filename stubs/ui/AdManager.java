/*
 * Stand-in for the ad service (banner and interstitial ads), which is not available here: no ad
 * is ever loaded or shown. Only the members the game calls.
 */
package ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class AdManager {
	public static AdManager instance;

	public final AdController controller = new AdController();
	public final InterstitialProvider interstitials = new InterstitialProvider();
	private final List<ActionHandler> listeners = new ArrayList<ActionHandler>();

	public AdManager(final Activity activity, final boolean adsEnabled, final boolean banner, final int containerId,
			final AdPlacement placement, final AdLayoutCallback layoutCallback) {
	}

	/** No ad is ever ready. */
	public static boolean isReady() {
		return false;
	}

	public void start() {
	}

	public List<ActionHandler> getListeners() {
		return listeners;
	}
}
