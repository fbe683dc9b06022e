/*
 * Message-of-the-day button listener. It logs an analytics event named from the analytics prefix,
 * "MsgOfDay" and the config variant, opens the stored URL, then dismisses the dialog.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Listener that opens the message of the day link on click
 * 
 */
public final class ShareOfDayClickListener implements android.content.DialogInterface.OnClickListener {
	final String url;
	final Activity activity;

	public ShareOfDayClickListener(final Activity activity, final String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		Analytics.instance.logEvent(Analytics.prefix() + "MsgOfDay" + Config.instance.getVariant(), 1);
		MarketUtils.openUrl(activity, url);
		dialog.dismiss();
	}

}
