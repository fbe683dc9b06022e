package ui;

import dk.lantevik.opengl.GameAndSurfaceThreadManager;

/**
 * Calls the thread manager in the background and then runs the completion unless the activity is finishing.
 */
public final class StopThreadTask extends ActivityTweaks {
	final SurfaceController controller;
	final Runnable completion;

	public StopThreadTask(SurfaceController controller, Runnable completion) {
		super();
		this.controller = controller;
		this.completion = completion;
	}
	@Override
	protected final Object doInBackground(Object[] params) {
		((GameAndSurfaceThreadManager[])params)[0].onResume();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Completion is skipped once the activity is finishing.
		if (!controller.activity.isFinishing()) {
			completion.run();
		}
	}
}
