/*
 * Holds the activity given at construction and finishes it when the dialog is cancelled; button
 * clicks dismiss rather than cancel, so they do not reach it.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancelling the dialog, for example with Back, closes its activity.
 */
public final class OutOfMemoryCancelListener implements DialogInterface.OnCancelListener {
	final Activity activity;

	public OutOfMemoryCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
