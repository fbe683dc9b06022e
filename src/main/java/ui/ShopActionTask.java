/*
 * When performed, initialises the shop view of the shop activity it was built with; the game
 * activity is passed to the base task.
 */
package ui;

import com.privemex.td.shop.ShopActivity;

import dk.lantevik.views.GameActivity;

public final class ShopActionTask extends ActivityTask {
	final ShopActivity shopActivity;

	public ShopActionTask(ShopActivity shopActivity, GameActivity activity) {
		super(activity);
		this.shopActivity = shopActivity;
	}

	@Override
	public final void perform() {
		ShopActivity.initShopView(shopActivity);
	}
}
