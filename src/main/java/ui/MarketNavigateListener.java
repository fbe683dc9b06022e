/*
 * Dialog button listener that opens the app market page for the stored activity through
 * MarketUtils, then dismisses the dialog.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;

final class MarketNavigateListener implements android.content.DialogInterface.OnClickListener {
    final Activity activity;

    MarketNavigateListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int paramInt) {
        MarketUtils.openMarket(activity);
        dialog.dismiss();
    }
}
