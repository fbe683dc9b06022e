/*
 * Focus changes on the view this listener is attached to tint the held shop button's background:
 * orange while focused, and white otherwise, which under MULTIPLY leaves the colours unchanged.
 */
package ui;

import android.graphics.PorterDuff;
import android.view.View;

import com.privemex.td.gui.shop.ShopButton;

public final class ShopButtonFocusListener implements View.OnFocusChangeListener {

	public ShopButtonFocusListener(ShopButton button) {
		this.button = button;
	}

	final ShopButton button;

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			button.getBackground().setColorFilter(0xFFFF9600,
					PorterDuff.Mode.MULTIPLY);
		} else {
			button.getBackground().setColorFilter(0xFFFFFFFF,
					PorterDuff.Mode.MULTIPLY);
		}
	}
}
