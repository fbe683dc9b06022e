/*
 * Dialog button handler that dismisses the dialog and then finishes the held activity, whichever
 * button was pressed.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;

public final class DismissAndFinishListener implements DialogInterface.OnClickListener {
	final Activity activity;

	public DismissAndFinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
