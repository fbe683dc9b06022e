/*
 * Finishes the activity given at construction when its dialog is cancelled; button clicks dismiss
 * rather than cancel, so they do not call it.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancelling the dialog, for example with Back, closes its activity.
 */
public final class ReinstallCancelListener implements DialogInterface.OnCancelListener {
	final Activity activity;

	public ReinstallCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
