/*
 * When run, attaches to the panel a 1000 ms vector tween over the range (0, 0) to (0, -350).
 */
package ui;

public final class SlideOutRunnable implements Runnable {
	final Sprite panel;

	public SlideOutRunnable(Sprite panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.addComponent(new VectorTween().setDuration(1000).setRange(new Vector2(0, 0), new Vector2(0, -350)));
	}
}
