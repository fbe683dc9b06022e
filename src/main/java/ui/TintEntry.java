/*
 * Draws one number, centred and shadowed, through a reused TextLabel in the number font; set
 * supplies the value, colour and visibility.
 */
package ui;

/**
 * Pooled draw of a number popup in the number font: signed when tinted, red when reversed.
 */
public final class TintEntry extends PoolableEntity implements Renderable {
	private static final int REVERSED_COLOR = 0xFFFF4444;

	private int value;
	private int color;
	private boolean visible;
	private boolean tinted;
	private boolean reversed;
	private final TextLabel label = new TextLabel();

	@Override
	public final void reset() {
		// Only the two flags are cleared; value, colour and visibility stay until the next set.
		tinted = false;
		reversed = false;
	}

	final void set(int value, int color, boolean visible) {
		this.value = value;
		this.color = color;
		this.visible = visible;
	}

	public final void setTinted(boolean tinted) {
		this.tinted = tinted;
	}

	public final void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	@Override
	public final void draw(float x, float y, float scale, float pixelsX, float pixelsY) {
		if (visible) {
			// The label is reset on each draw, so no setting from an earlier draw carries over.
			label.reset();
			// Tinted positive values get a plus sign, so 5 shows as +5, while 0 and -3 show
			// unchanged.
			label.setText(tinted && value > 0 ? "+" + value : String.valueOf(value), ActivityHolder.numberFont.system);
			label.setColor(reversed ? REVERSED_COLOR : color).setAlign(android.graphics.Paint.Align.CENTER).setShadowed();
			label.draw(x, y, scale, pixelsX, pixelsY);
		}
	}
}
