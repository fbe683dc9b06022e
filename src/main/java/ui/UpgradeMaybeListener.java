/*
 * Upgrade-maybe action that opens the market page for the package named by the full-version string
 * resource, then logs an analytics event.
 */
package ui;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;

public final class UpgradeMaybeListener implements Runnable {
	final TowerDefenseActivity activity;

	public UpgradeMaybeListener(TowerDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MarketUtils.openMarketPackage(activity, R.string.packagename_fullversion);
		Analytics.instance.logEvent("TdUpgradeMaybe");
	}
}
