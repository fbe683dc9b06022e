/*
 * Opens its URL through MarketUtils.openUrl whichever dialog button triggers it; the URL is fixed
 * when the listener is built.
 */
package ui;

import android.content.DialogInterface;

import com.privemex.td.TowerDefenseActivity;

/**
 * The link button of the message of the day: opens its link.
 */
public final class MessageLinkListener implements DialogInterface.OnClickListener {
	final TowerDefenseActivity activity;
	final String url;

	public MessageLinkListener(final TowerDefenseActivity activity, final String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// No store fallback here; the URL goes straight into an ACTION_VIEW intent.
		MarketUtils.openUrl(activity, url);
	}
}
