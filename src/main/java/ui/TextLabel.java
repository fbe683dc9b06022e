/*
 * Holds the settings of one text draw and lays the string out from its ArbitraryTextSystem's glyph
 * textures. Setters chain and stay in effect until reset, which the constructor also runs. draw
 * paints the outline or shadow copies first, then the text, then the bold copy, so the black
 * copies end up underneath.
 */
package ui;

import android.graphics.Paint;

/**
 * Pooled text draw: a line of an ArbitraryTextSystem's glyph textures.
 */
public final class TextLabel extends PoolableEntity implements Renderable {
	private static final int SHADOW_COLOR = 0xFF000000;

	/**
	 * One Batch is reused for every glyph of every pass; drawLine resets it before each glyph.
	 */
	private final Batch glyph = new Batch();
	private String text;
	private ArbitraryTextSystem system;
	private int color;
	private Paint.Align align;
	private float scale;
	private boolean shadowed;
	private boolean outlined;
	private boolean bold;
	private boolean highlight;
	private boolean visible;

	public TextLabel() {
		reset();
	}

	@Override
	public final void reset() {
		text = null;
		system = null;
		color = 0xFFFFFFFF;
		align = Paint.Align.LEFT;
		scale = 1f;
		shadowed = false;
		outlined = false;
		bold = false;
		highlight = false;
		visible = true;
	}

	public final TextLabel setText(String text, ArbitraryTextSystem system) {
		this.text = text;
		this.system = system;
		return this;
	}

	public final TextLabel setColor(int argb) {
		color = argb;
		return this;
	}

	/** Where x lies: at the left end, the centre or the right end of the text. */
	public final TextLabel setAlign(Paint.Align align) {
		this.align = align;
		return this;
	}

	public final TextLabel setScale(float scale) {
		this.scale = scale;
		return this;
	}

	/** A black copy one unit down and right behind the text. */
	public final TextLabel setShadowed() {
		shadowed = true;
		return this;
	}

	/** Black copies one unit to each side behind the text. */
	public final TextLabel setOutlined() {
		outlined = true;
		return this;
	}

	/** Drawn twice, one unit apart. */
	public final TextLabel setBold() {
		bold = true;
		return this;
	}

	/** Drawn half again as large. */
	public final TextLabel setHighlight(boolean highlight) {
		this.highlight = highlight;
		return this;
	}

	public final TextLabel setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	@Override
	public final void draw(float x, float y, float zoom, float pixelsX, float pixelsY) {
		// Hidden labels and labels without text return here, so system is read only once text is
		// set.
		if (!visible || text == null) {
			return;
		}
		// Highlight multiplies the scale, so a scale of 2 becomes a size of 3.
		final float size = highlight ? scale * 1.5f : scale;
		final float width = system.measureWidth(text) * size;
		// The start moves left by the aligned width: with width 40 at x 100, left is 100 for LEFT,
		// 80 for CENTER and 60 for RIGHT.
		final float left = align == Paint.Align.CENTER ? x - width / 2f : align == Paint.Align.RIGHT ? x - width : x;
		if (outlined) {
			drawLine(left - 1f, y, size, SHADOW_COLOR, zoom, pixelsX, pixelsY);
			drawLine(left + 1f, y, size, SHADOW_COLOR, zoom, pixelsX, pixelsY);
			drawLine(left, y - 1f, size, SHADOW_COLOR, zoom, pixelsX, pixelsY);
			drawLine(left, y + 1f, size, SHADOW_COLOR, zoom, pixelsX, pixelsY);
		}
		if (shadowed) {
			// The shadow is offset by +1 on x and -1 on y in the draw coordinates.
			drawLine(left + 1f, y - 1f, size, SHADOW_COLOR, zoom, pixelsX, pixelsY);
		}
		drawLine(left, y, size, color, zoom, pixelsX, pixelsY);
		if (bold) {
			drawLine(left + 1f, y, size, color, zoom, pixelsX, pixelsY);
		}
	}

	private void drawLine(float x, float y, float size, int argb, float zoom, float pixelsX, float pixelsY) {
		// Each glyph is drawn at the current x, and x then moves right by the glyph's width times
		// size; a glyph width of 10 at size 1.5 advances 15.
		for (int i = 0, n = text.length(); i < n; i++) {
			final GlyphEntry entry = system.getGlyph(text.charAt(i));
			glyph.reset();
			glyph.setTexture(entry.texture);
			glyph.setColor(argb);
			glyph.setScale(size);
			glyph.draw(x, y, zoom, pixelsX, pixelsY);
			x += entry.width * size;
		}
	}
}
