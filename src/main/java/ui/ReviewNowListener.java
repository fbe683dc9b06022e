/*
 * Review-now action that opens the market with the activity's market URL prefix string resource,
 * then logs an analytics event.
 */
package ui;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;

public final class ReviewNowListener implements Runnable {
	final TowerDefenseActivity activity;

	public ReviewNowListener(TowerDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MarketUtils
				.openMarketUrl(activity, activity.getResources().getString(R.string.market_url_prefix));
		Analytics.instance.logEvent("TdRevwFromDialogNoRwd");
	}
}
