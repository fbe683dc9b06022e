/*
 * View click listener bound to one Dialog, so that clicking the view dismisses that dialog. The
 * ShareOnSocialNetworksDialog passed in is stored alongside it.
 */
package ui;

import android.app.Dialog;
import android.view.View;

import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog;

/**
 * Dismisses the current dialog.
 * 
 * 
 */
public final class DismissOnClickListener implements View.OnClickListener {
	final ShareOnSocialNetworksDialog owner;
	final Dialog dialog;

	public DismissOnClickListener(ShareOnSocialNetworksDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
