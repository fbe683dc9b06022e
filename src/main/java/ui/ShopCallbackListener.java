/*
 * Action that refreshes the held shop activity's shop view each time it is performed.
 */
package ui;

import com.privemex.td.shop.ShopActivity;

public final class ShopCallbackListener implements Action {
	final ShopActivity shopActivity;

	public ShopCallbackListener(ShopActivity shopActivity) {
		this.shopActivity = shopActivity;
	}

	@Override
	public final void perform() {
		shopActivity.shopView.refresh();
	}

}
