package ui;

import android.view.View;

import com.privemex.td.shop.ShopActivity;

public final class ShopCloseListener implements View.OnClickListener {
	final ShopActivity shopActivity;

	public ShopCloseListener(ShopActivity shopActivity) {
		this.shopActivity = shopActivity;
	}

	@Override
	public final void onClick(View v) {
		// The close click sound plays before the activity finishes.
		SoundEffects.play(SoundEffects.CLOSE_BUTTON);
		shopActivity.finish();
	}
}
