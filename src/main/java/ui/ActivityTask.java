/*
 * Subclasses put their work in perform, and run picks the moment: while the activity's paused flag
 * is set, the task is added to that activity's runnable list instead of running.
 */
package ui;

import dk.lantevik.views.GameActivity;

/**
 * Work for an activity's UI: it runs at once while the activity is resumed, otherwise on its next
 * onResume.
 */
public abstract class ActivityTask implements Runnable {
	final GameActivity activity;

	public ActivityTask(GameActivity activity) {
		this.activity = activity;
	}

	public abstract void perform();

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		if (activity.paused) {
			GameActivity.getRunnables(activity).add(this);
		} else {
			perform();
		}
	}
}
