/*
 * Static entry points that hand the coin or message toast tasks to runOnUiThread, so callers may
 * be on any thread.
 */
package ui;

import dk.lantevik.views.GameActivity;

public final class Toasts {
   public static void showCoinsToast(GameActivity activity, int coins) {
		activity.runOnUiThread(new CoinsToastTask(activity, coins));
	}
	
	public static void showToast(GameActivity activity, String message, boolean isLongMessage) {
		activity.runOnUiThread(new MessageToastTask(activity, message, isLongMessage));
	}
}
