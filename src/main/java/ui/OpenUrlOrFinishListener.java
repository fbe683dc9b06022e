/*
 * Dialog button listener that opens the stored URL, or the market page when the URL is null or
 * empty, and may then close the activity.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.common.base.Strings;

public final class OpenUrlOrFinishListener implements android.content.DialogInterface.OnClickListener {
	final String url;
	final boolean finishAfter;
	final Activity activity;

	public OpenUrlOrFinishListener(final String url, final Activity activity, boolean finishAfter) {
		this.url = url;
		this.activity = activity;
		this.finishAfter = finishAfter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int paramaInt) {
		if (!Strings.isNullOrEmpty(url)) {
			MarketUtils.openUrl(activity, url);
		} else {
			MarketUtils.openMarket(activity);
		}
		// The activity is finished only when finishAfter is false; true leaves it open.
		if (!finishAfter) {
			activity.finish();
		}
	}
}
