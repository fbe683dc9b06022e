/*
 * Builds one ArbitraryTextSystem per font and asks it for each glyph at construction. Drawing
 * takes a pooled TextLabel, sets its text and colour, and queues it on the renderer for this
 * frame. Measuring goes straight to the text system.
 */
package ui;

import dk.lantevik.opengl.TextureLibrary;

/**
 * Font of one size whose glyph textures come from an ArbitraryTextSystem; glyphs holds the
 * printable ASCII characters from the space on.
 */
public final class GlyphFont {
	private static final char FIRST = ' ';
	private static final char LAST = '~';

	/**
	 * Holds 126 - 32 + 1 = 95 entries, indexed by character minus the space; for example, 'A' (65)
	 * sits at 33.
	 */
	public final GlyphEntry[] glyphs = new GlyphEntry[LAST - FIRST + 1];
	final ArbitraryTextSystem system;

	public GlyphFont(TextureLibrary library, float size) {
		system = new ArbitraryTextSystem(library, size);
		for (char c = FIRST; c <= LAST; c++) {
			glyphs[c - FIRST] = system.getGlyph(c);
		}
	}

	/**
	 * Queues the text for this frame and returns its label for further settings.
	 */
	public final TextLabel draw(String text, float x, float y, int layer, int color, boolean camera) {
		// Takes a new pooled label on every call, so drawing the same text twice queues two
		// labels.
		final TextLabel label = ActivityHolder.renderer.labelPool.obtain();
		label.setText(text, system).setColor(color);
		ActivityHolder.renderer.draw(label, x, y, layer, camera);
		return label;
	}

	public final TextLabel draw(int value, float x, float y, int layer, int color, boolean camera) {
		return draw(String.valueOf(value), x, y, layer, color, camera);
	}

	/** Width in design units. */
	public final float measure(String text) {
		return system.measureWidth(text);
	}

	public final float measure(int value) {
		return system.measureWidth(String.valueOf(value));
	}

	/** Ascent plus descent in design units. */
	public final float lineHeight() {
		// Divided by the display density: an ascent plus descent of 30 at density 2 gives 15.
		return (system.ascent + system.descent) / ActivityHolder.settings.density;
	}
}
