/*
 * Activity whose only content is an out-of-memory alert dialog, built once in onCreate. The dialog
 * is shown in onStart and dismissed in onStop, so it follows the activity's visibility. The OK
 * button and cancelling go to listeners that are given this activity.
 */
package dk.lantevik.trace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import ui.DismissAndFinishListener;
import ui.OutOfMemoryCancelListener;
import ui.ResourceIds;

public class OutOfMemoryActivity extends Activity {

	private Dialog dialog;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(ResourceIds.errordialog_out_of_memory_title);
		builder.setMessage(ResourceIds.errordialog_out_of_memory_message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(android.R.string.ok, new DismissAndFinishListener(this));
		builder.setOnCancelListener(new OutOfMemoryCancelListener(this));
		
		dialog = builder.create();
	}

	@Override
	protected void onStart() {
		super.onStart();
		dialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		dialog.dismiss();
	}
}
