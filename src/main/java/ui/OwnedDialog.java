/*
 * The BaseDialog subclass that ThreeButtonDialog creates; it also keeps its creator in its own
 * owner field.
 */
package ui;

import android.content.Context;

final class OwnedDialog extends BaseDialog {
	OwnedDialog(ThreeButtonDialog creator, Context context, int style) {
		super(creator, context, style);
		owner = creator;
	}

	final ThreeButtonDialog owner;

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
