/*
 * Dialog button handler that opens the market through MarketUtils for the held activity and then
 * finishes that activity, whichever button was pressed.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishOnConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;

	public FinishOnConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MarketUtils.openMarket(activity);
		activity.finish();
	}
}
