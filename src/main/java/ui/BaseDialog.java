/*
 * A Dialog that remembers the ThreeButtonDialog that created it and can also hold a separately
 * assigned owner.
 */
package ui;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
	public BaseDialog(final ThreeButtonDialog creator, Context context, int style) {
		super(context, style);
		this.creator = creator;
	}

	final ThreeButtonDialog creator;
	void setOwner(ThreeButtonDialog owner) {
		this.owner = owner;
	}
	private ThreeButtonDialog owner;
}
