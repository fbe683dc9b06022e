/*
 * Stand-in for the ad service (banner and interstitial ads), which is not available here: no ad
 * is ever loaded or shown. Only the members the game calls.
 */
package ui;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public final class AdPlacement {
	public int position;
	public final List<RelativeLayout.LayoutParams> layoutParams = new ArrayList<RelativeLayout.LayoutParams>();

	public AdPlacement(final String fullVersionPackage, final FullVersionLink link, final FullVersionLink bannerLink,
			final boolean houseAds) {
	}

	public void init() {
	}
}
