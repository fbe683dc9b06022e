package ui;

import android.os.AsyncTask;
import android.util.Log;

import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.gui.MasterViewSwitcher;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Controller whose payload is the TextDownloadTask it waits on. The task's result is only acted on
 * once it is bound here.
 */
public final class MazeHintCallback extends ResultCallback {
	private static TextDownloadTask currentTask;
    final MasterViewSwitcher switcher;
    boolean challengeMode;

	public MazeHintCallback(MasterViewSwitcher switcher) {
        this.switcher = switcher;
	}

	@Override
	public final void onResult(Object result) {
		TextDownloadTask task = (TextDownloadTask) result;
		currentTask = task;
		Log.w("PriveMex", "Maze Download: setStartGameWhenReady");
		// Until listener and ready are set, the task's onPostExecute ignores its result.
		task.listener = this;
		task.ready = true;
		// If the download already finished, deliver its result right away.
		if (task.asyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			try {
				// Zero timeout cannot block because the status is FINISHED. Checked exceptions are
				// rethrown unchecked.
				task.onPostExecute(task.get(0L, TimeUnit.MILLISECONDS));
			} catch (InterruptedException e) {
				throw new IllegalStateException("Interrupted", e);
			} catch (ExecutionException e) {
				throw new IllegalStateException("Execution", e);
			} catch (TimeoutException e) {
				throw new IllegalStateException("TimeoutExecution", e);
			}
		}
	}

	@Override
	public final void start() {
	}

	@Override
	public final boolean isReady() {
		// Requires onResult to have set currentTask first. Cancels it, then hides the challenge or
		// menu view depending on challengeMode.
		currentTask.cancel();
		currentTask = null;

		if (challengeMode) {
			this.switcher.hideChallengeView();
		} else {
			this.switcher.hideMenuView();
		}
		return true;
	}

	public static String hintPrefKey(ScenarioType scenarioType) {
		// One key per scenario type, built from the type's string form.
		return "PREF_KEY_HAS_SEEN_HINT_MAZE2" + scenarioType;
	}
}
