/*
 * Renders single characters of the app typeface into GPU textures and measures text with them.
 * getGlyph builds one texture per uppercased character through TextBitmapSource and the
 * TextureLibrary, caches it, and stores its width in points. measureWidth and charWidth sum or
 * read those cached widths. createLabel passes text to a pooled TextLabel that looks glyphs up
 * through this instance. The paint, renderer canvas and two one-element buffers are reused by
 * every call.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import dk.lantevik.opengl.TextureLibrary;

import java.util.HashMap;

/**
 * Use this to use arbitrary TTF fonts for game display. Do not overuse it because textures needs to be sent to the GPU.
 */
public final class ArbitraryTextSystem {
	public final float textSize;
	public final float zeroWidth;
	private final TextureLibrary library;
	private final Paint fillPaint;
	private final Paint strokePaint;
	final float ascent;
	final float descent;
	private final TextLabelRenderer canvas;
	/**
	 * Keyed by the uppercased character, so 'a' and 'A' share one entry and one texture.
	 */
	private final HashMap<Character, GlyphEntry> glyphs = new HashMap<Character, GlyphEntry>();
	private final HashMap<String, Texture> labels = new HashMap<String, Texture>();
	private final char[] charBuf = new char[1];
	private final float[] widthBuf = new float[1];

	/**
	 * @param textSize Text size in points.
	 * @param color Color as int.
	 * @param useShadow Whether to draw dark shadows around the text.
	 */
	public ArbitraryTextSystem(final TextureLibrary theLibrary, final float textSize, final int color, final boolean useShadow) {
		this.textSize = textSize;
		library = theLibrary;
		final float shadow = useShadow ? 2 : 0;
		final Paint paint = new Paint();
		// Pixel size is points times density, capped at 256: 40 points at density 2 gives 80,
		// while 100 points at density 3 gives 300 and is capped to 256.
		paint.setTextSize(Math.min(256, (int) (ActivityHolder.settings.density * textSize)));
		paint.setAntiAlias(true);
		paint.setTypeface(ActivityHolder.fonts.getTypeface());
		paint.setColor(color);
		if (shadow > 0) {
			paint.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		}
		fillPaint = paint;
		strokePaint = null;
		// Paint ascent is negative above the baseline, so it is negated to store a positive
		// height.
		ascent = -fillPaint.ascent();
		descent = fillPaint.descent();
		canvas = new TextLabelRenderer(Bitmap.Config.ARGB_4444, (int) shadow);
		// Width of "0" in pixels divided by density, giving points like textSize; strokePaint is
		// null here, so fillPaint is the paint measured.
		zeroWidth = canvas.measureText(strokePaint != null ? strokePaint : fillPaint, "0").width / ActivityHolder.settings.density;
	}

	/**
	 * @param textSize Text size in points.
	 */
	public ArbitraryTextSystem(final TextureLibrary theLibrary, final float textSize) {
		this(theLibrary, textSize, Color.WHITE, true);
	}

	/**
	 * Creates a label from the shared label pool and queues it for this frame.
	 */
	public final TextLabel createLabel(final String value, final float x, final float y, final int layer, final int color, final boolean camera) {
		final TextLabel label = ActivityHolder.renderer.labelPool.obtain();
		label.setText(value, this);
		label.setColor(color);
		ActivityHolder.renderer.draw(label, x, y, layer, camera);
		return label;
	}

	@Override
	public final String toString() {
		return "ArbitraryTextSystem [textSize=" + textSize + ", #mDigitTextures=" + glyphs.size() + ", #labels=" + labels.size() + "]";
	}

	public final float measureWidth(final String value) {
		final int len = value.length();
		float result = 0.0f;
		for (int i = 0; i < len; i++) {
			final char c = value.charAt(i);
			result += getGlyph(c).width;
		}
		return result;
	}

	public final float charWidth(final char value) {
		return getGlyph(value).width;
	}

	/**
	 * The width is measured on every call but only used the first time a character is seen; later
	 * calls return the cached entry. Example: a 24-pixel glyph at density 2 is stored with width
	 * 12.
	 */
	final GlyphEntry getGlyph(final char value) {
		final char upper = Character.toUpperCase(value);
		final char measured = Character.toUpperCase(upper);
		charBuf[0] = measured;
		fillPaint.getTextWidths(charBuf, 0, 1, widthBuf);
		final float width = widthBuf[0];

		GlyphEntry result = glyphs.get(upper);
		if (result == null) {
			final TextBitmapSource source = new TextBitmapSource(canvas, fillPaint, new String[] { String.valueOf(upper) });
			final Texture texture = library.loadNewTexture(source, TextureLibrary.TileType.UNTILED, TextureLibrary.RenderType.DEFAULT_NICE);
			texture.name = String.valueOf(upper);
			final float peakWidth = width + (strokePaint != null ? strokePaint.getStrokeWidth() : 0) * 0.3f;
			result = new GlyphEntry(this, texture, peakWidth / ActivityHolder.settings.density);
			glyphs.put(upper, result);
		}
		return result;
	}

}
