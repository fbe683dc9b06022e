/*
 * Themed Dialog subclass that keeps a reference to its owning share dialog. Its focus-change
 * override only calls the base Dialog.
 */
package ui;

import android.app.Dialog;
import android.content.Context;

import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog;

/**
 * Custom dialog for sharing facebook/google+/twitter.
 * 
 */
public final class ShareDialog extends Dialog {
	final ShareOnSocialNetworksDialog owner;

	public ShareDialog(ShareOnSocialNetworksDialog owner, Context context, int theme) {
		super(context, theme);
		this.owner = owner;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
