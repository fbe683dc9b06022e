/*
 * A dialog button handler that leaves the game for the system's application-details screen of this
 * package, where the user can clear the game's data.
 */
package ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.privemex.td.TowerDefenseActivity;

/**
 * Opens the game's page in the system settings, where its data can be cleared.
 */
public final class ClearDataListener implements DialogInterface.OnClickListener {
	final TowerDefenseActivity activity;

	public ClearDataListener(final TowerDefenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Which button was pressed is ignored; the settings action needs a "package:" URI naming
		// this app.
		activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"
				+ activity.getPackageName())));
	}
}
