/*
 * When run, shows a lost-game dialog on the current activity with a single primary OK button that
 * has no listener. The secondary button is hidden after the dialog is obtained and before it is
 * shown.
 */
package ui;

import android.app.Dialog;

import com.privemex.td.TowerDefenseActivity;
import com.privemex.td.game.systems.GameState;

public final class LostDialogRunnable implements Runnable {
	final GameState state;

	public LostDialogRunnable(GameState state) {
		this.state = state;
	}

	@Override
	public final void run() {
		TowerDefenseActivity activity = (TowerDefenseActivity) ActivityHolder.activity;

		ThreeButtonDialog builder = new ThreeButtonDialog(activity).setTitle("You Lost, No Worries").setHelpText(
				"Too many bugs got away. Don't worry you can power up your plants in the shop or try a different defense layout.");

		Dialog dialog = builder.setPrimaryButton("OK, next time...!", null).getDialog();
		builder.hideSecondaryButton();

		dialog.show();
	}
}
