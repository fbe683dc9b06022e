/*
 * Cached glyph: the owning text system, its texture and its width in points.
 */
package ui;

final class GlyphEntry {
	final ArbitraryTextSystem owner;
	final Texture texture;
	final float width;

	public GlyphEntry(final ArbitraryTextSystem owner, final Texture texture, final float width) {
		this.owner = owner;
		this.texture = texture;
		this.width = width;
	}
}
