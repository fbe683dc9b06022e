/*
 * Downloads shared player mazes for one scenario. Once a MazeHintCallback has bound to the task
 * and set ready, it either starts a shared-maze game or shows a dialog. The background step only
 * wraps the parent download with log lines, and onPostExecute acts on the text it returns.
 */
package ui;

import android.app.Dialog;
import android.util.Log;

import java.text.ParseException;

public final class MazeDownloadTask extends TextDownloadTask {
	private final ScenarioInfo scenario;

	public MazeDownloadTask(ScenarioInfo scenario) {
		this.scenario = scenario;
	}

	@Override
	protected final StringBuffer doInBackground(String... params) {
		Log.w("PriveMex", "Maze Download: Do in background download ");
		StringBuffer result = super.doInBackground(params);
		Log.w("PriveMex", "Maze Download: Do in background download - returning");
		return result;
	}

	@Override
	final void onPostExecute(StringBuffer result) {
		Log.w("PriveMex", "Maze Download: onPostExecute");
		super.onPostExecute(result);
		boolean startGame = false;
		// If ready is not set, the result is ignored here; MazeHintCallback.onResult calls this
		// method again after binding, if the task has already finished.
		if (ready) {
			final MazeHintCallback controller = listener;
			final ScenarioInfo state = scenario;

			controller.challengeMode = state.challenge;
			// A null result means the download failed: the current challenge or menu view is
			// hidden and a failure dialog with only an OK button is shown.
			if (result == null) {
				if (state.challenge) {
					controller.switcher.hideChallengeView();
				} else {
					controller.switcher.hideMenuView();
				}

				ThreeButtonDialog builder = new ThreeButtonDialog(
						controller.switcher.activity)
						.setTitle("Failed")
						.setHelpText("Download of player mazes failed");
				Dialog dialog = builder.setPrimaryButton("OK", null)
						.getDialog();
				builder.hideSecondaryButton();
				builder.hideTertiaryButton();
				dialog.show();
				return;
			}
			final String resultString = result.toString();
			// A game starts only if at least one hint line parses. A parse error is reported and
			// leaves startGame false, which falls through to the "Unavailable" dialog.
			try {
				startGame = MazeHintScreen
						.parseMazeHints(resultString.split("\n")).size() > 0;
			} catch (ParseException x) {
				ErrorReporter.report(new IllegalArgumentException(
						"Bad maze-hint data for diff " + state.difficulty + ":"
								+ resultString, x));
			}

			if (startGame) {
				controller.switcher.playSharedMaze(state, resultString);
			} else {
				// Cancels the bound task and hides the current view before the "Unavailable"
				// dialog is shown.
				controller.isReady();
				new ThreeButtonDialog(controller.switcher.activity)
						.setTitle("Unavailable")
						.setHelpText(
								"Sorry, we are unable to find any plays at the moment")
						.setPrimaryButton("OK", null).getDialog().show();
			}
		}
	}
}
