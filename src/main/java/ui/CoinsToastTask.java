/*
 * A task run on the UI thread that shows a long toast with a gold, styled label announcing the
 * coins from a discarded game, and adds that amount through DiamondInventory.
 */
package ui;

import android.widget.TextView;
import android.widget.Toast;

import dk.lantevik.views.GameActivity;

final class CoinsToastTask implements Runnable {
	final int coins;

	final GameActivity activity;

	CoinsToastTask(GameActivity activity, int coins) {
		this.activity = activity;
		this.coins = coins;
	}

	@Override
	public final void run() {
		Toast toast = new Toast(ActivityHolder.activity);
		TextView label = new TextView(this.activity);
		label.setBackgroundResource(com.privemex.td.R.drawable.helplabel_gold);
		label.setTypeface(this.activity.loadTypeface());
		label.setTextColor(-1);
		label.setText("You got " + this.coins + " coins from the discarded game");
		toast.setView(label);
		toast.setDuration(Toast.LENGTH_LONG);
		// The amount is credited when the task runs, just before the toast appears.
		DiamondInventory.addDiamonds(coins);
		toast.show();
	}
}
