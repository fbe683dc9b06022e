/*
 * Handles a click on one network's share button. It builds a plain-text ACTION_SEND intent aimed
 * at that network's app package, grants a one-time diamond reward, then starts the intent.
 */
package ui;

import android.content.Intent;
import android.view.View;

import com.privemex.td.R;
import com.privemex.td.TowerDefenseActivity;

import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog;
import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog.Network;
import dk.lantevik.resources.SettingsHolder;

/**
 * Posting something to social networks
 * 
 * 
 */
public final class ShareClickListener implements View.OnClickListener {
	final ShareOnSocialNetworksDialog owner;
	final Network network;
	final TowerDefenseActivity activity;

	public ShareClickListener(ShareOnSocialNetworksDialog owner, Network network,
			TowerDefenseActivity activity) {
		this.owner = owner;
		this.network = network;
		this.activity = activity;

	}

	@Override
	public final void onClick(View view) {
		final String pkgName = ShareOnSocialNetworksDialog.getNetworkPackage(network, activity);
		final Intent myIntent = new Intent(Intent.ACTION_SEND);
		myIntent.setType("text/plain");
		// With this flag, the share screen is cleared from this task when the task is reset, so it
		// is not left behind on relaunch.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Restricting the intent to one package sends it straight to that app instead of a
		// chooser.
		myIntent.setPackage(pkgName);
		switch (network) {
		case FaceBook:
			myIntent.putExtra(Intent.EXTRA_TEXT, "http://www.studio.example/td/bugrush13.php");
			break;
		case Twitter:
			myIntent
					.putExtra(Intent.EXTRA_TEXT, "Bug Rush - Tower defense at its best! http://www.studio.example/td/bugrush13.php");
			break;
		case GooglePlus:
			// Google+ gets the market URL prefix followed by this activity's package name.
			myIntent
					.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.market_url_prefix_http)
							+ activity.getClass().getPackage().getName());
			break;
		// Any other network fails here, before any reward or launch.
		default:
			throw new RuntimeException("unrecognized network: " + network);
		}
		final String overviewSharePrefKey = ShareOnSocialNetworksDialog.getRewardKey(network);
		// The flag is set before granting, so each network rewards only once. The diamond count is
		// raised by 100.
		if (!SettingsHolder.getSettings().getBoolean(overviewSharePrefKey)) {
			SettingsHolder.getSettings().putBoolean(overviewSharePrefKey, true);
			DiamondInventory.addDiamonds(100);
			Analytics.instance.logEvent("TDShareRwd" + network, 1);
		}
		// The launch comes after the reward, so the reward is kept even if startActivity throws.
		activity.startActivity(myIntent);

	}
}
