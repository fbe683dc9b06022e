/*
 * When run, attaches a no-op tween to the panel that lasts 1500 with an accelerating interpolator,
 * and hands onFinished to it as its finish callback.
 */
package ui;

import android.view.animation.AccelerateInterpolator;

public final class FadeOutRunnable implements Runnable {
	final Sprite panel;
	final Runnable onFinished;

	public FadeOutRunnable(Sprite panel, Runnable onFinished) {
		this.panel = panel;
		this.onFinished = onFinished;
	}

	@Override
	public final void run() {
		panel.addComponent(new NoOpTween().setDuration(1500).setOnFinish(onFinished).setInterpolator(new AccelerateInterpolator()));
	}
}
