/*
 * Runnable that, when run, opens the market listing for the package named by the lite-version
 * string resource.
 */
package ui;

import com.privemex.td.R;

import dk.lantevik.views.GameActivity;

public final class LiteVersionToastTask implements Runnable {

	public LiteVersionToastTask(GameActivity activity) {
		this.activity = activity;
	}

	final GameActivity activity;

	@Override
	public final void run() {
		MarketUtils.openMarketPackage(activity, R.string.packagename_liteversion);
	}

}
