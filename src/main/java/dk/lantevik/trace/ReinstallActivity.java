/*
 * Shows a bad-install alert whose text depends on whether the launching intent reported a force
 * close. It uses the same pairing as the out-of-memory screen: show in onStart, dismiss in onStop.
 */
package dk.lantevik.trace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import ui.DismissAndFinishListener;
import ui.ReinstallCancelListener;

public class ReinstallActivity extends Activity {

	private Dialog dialog;
	private boolean forceClosed;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		final Bundle extras = intent != null ? intent.getExtras() : null;
		// A missing intent or missing extras counts as a force close. When extras are present but
		// have no FC key, getBoolean reads it as false.
		forceClosed = extras != null ? extras.getBoolean("FC") : true;
		
		// Only the middle clause changes: forceClosed picks wording about a crash that already
		// happened over one that might happen.
		final String message = "The current install seem to be in a bad state. " + 
				(forceClosed 
						? "The game force closed. If it keeps happening"
						: "If the game force closes") +
				", please reboot the device, and if that does help then uninstall the app, and then reinstall " +
				"from the market. If you have activated Google Backup there is a slim chance that your progress " +
				"will be restored at reinstall.";
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("Bad install detected").setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DismissAndFinishListener(this));
		builder.setOnCancelListener(new ReinstallCancelListener(this));

		dialog = builder.create();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (dialog != null) {
			dialog.show();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
