/*
 * Sizes and draws text labels into bitmaps, optionally over a drawable background. layout computes
 * one TextLayout from the widest line, the font ascent and descent, padding and minimum sizes.
 * renderLabel allocates a bitmap of that size, stretches the drawable over it and centers the text
 * block in the space left by the insets. drawText repeats the centering on a bitmap and layout
 * supplied by the caller, drawing the lines without clearing the bitmap first.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;

public final class TextLabelRenderer extends AllocGuard {
	/**
	 * Extra pixels added to the measured text width; the alignment offsets subtract them again.
	 */
	private final int padding;
	/**
	 * When set, one descent is subtracted from the text block height in both layout and drawText.
	 */
	private boolean includeDescent;
	private final Bitmap.Config config;

	public TextLabelRenderer(final Bitmap.Config config, final int padding) {
		this.config = config;
		this.padding = padding;
	}

	public final void setIncludeDescent() {
		this.includeDescent = true;
	}

	public final Bitmap renderText(final Paint paint, final String... text) {
		return this.renderLabel(null, paint, 0, 0, text);
	}

	public final Bitmap renderDrawable(final Drawable d, final int minWidth, final int minHeight) {
		// Null text makes hasText false, so the size comes only from the drawable's padding and
		// the minimum sizes.
		return this.renderLabel(d, null, minWidth, minHeight, (String[]) null);
	}

	private static int maxTextWidth(final Paint paint, final String... texts) {
		int result = 0;
		for (int i = 0; i < texts.length; i++) {
			final String text = texts[i];
			// Each line's width is rounded up, so 47.2 px becomes 48.
			result = Math.max(result, (int) FloatMath.ceil(paint.measureText(text)));
		}
		return result;
	}

	public final TextLayout measureText(final Paint paint, final String... text) {
		return layout(null, paint, 0, 0, null, text);
	}

	public final TextLayout layout(final Drawable drawable, final Paint paint, final int minWidth, final int minHeight, final Rect insets, final String... text) {
		// Text counts only when both the lines and the paint are given; otherwise every text
		// measure is zero.
		final boolean hasText = text != null && paint != null;

		Rect padding = new Rect();

		// The drawable's own padding is the base inset, and caller insets are added on top of it.
		if (drawable != null) {
			drawable.getPadding(padding);
		}

		if (insets != null) {
			padding.left += insets.left;
			padding.top += insets.top;
			padding.right += insets.right;
			padding.bottom += insets.bottom;
		}

		final int runtimeMinWidth;
		final int runtimeMinHeight;

		final int textWidth;
		final int textAscent;
		final int textHeight;
		final int extraHeight;
		final int lineHeight;
		final int descent;

		final int totalWidth;
		final int totalHeight;

		if (drawable != null) {
			runtimeMinWidth = Math.max(minWidth, drawable.getMinimumWidth());
			runtimeMinHeight = Math.max(minHeight, drawable.getMinimumHeight());
		} else {
			runtimeMinWidth = minWidth;
			runtimeMinHeight = minHeight;
		}

		textWidth = hasText ? maxTextWidth(paint, text) + this.padding : 0;
		textAscent = hasText ? (int) FloatMath.ceil(-paint.ascent()) : 0;
		descent = hasText ? (int) FloatMath.ceil(paint.descent()) : 0;
		lineHeight = textAscent + descent;
		textHeight = hasText ? text.length * lineHeight : 0;

		if (hasText) {
			extraHeight = textHeight - (this.includeDescent ? descent : 0);
		} else {
			extraHeight = 0;
		}

		final int innerHeight = padding.top + extraHeight + padding.bottom;
		final int innerWidth = padding.left + textWidth + padding.right;

		// Minimum sizes can only enlarge the label; content larger than them is never cropped.
		totalHeight = Math.max(runtimeMinHeight, innerHeight);
		totalWidth = Math.max(runtimeMinWidth, innerWidth);

		TextLayout result = new TextLayout();
		result.ascent = textAscent;
		result.descent = descent;
		result.textWidth = textWidth;
		result.lineHeight = lineHeight;
		result.extraHeight = extraHeight;
		result.width = totalWidth;
		result.height = totalHeight;
		// The combined padding Rect is returned as insets so the drawing code can reuse it.
		result.insets = padding;

		return result;
	}

	private Bitmap renderLabel(final Drawable drawable, final Paint paint, final int minWidth, final int minHeight, final String... text) {
		final boolean hasDrawable = drawable != null;
		final boolean hasText = text != null && paint != null;

		// No extra insets are passed, so the drawable's padding is the only inset.
		final TextLayout layout = this.layout(drawable, paint, minWidth, minHeight, null, text);
		final Rect insets = layout.insets;

		final int textAscent = layout.ascent;
		final int lineHeight = layout.lineHeight;

		final int innerHeight = insets.top + insets.bottom;
		final int innerWidth = insets.left + insets.right;

		final int totalWidth = layout.width;
		final int totalHeight = layout.height;
		// The space left after insets and text is halved to center the block; with an odd
		// leftover, the extra pixel goes to the right or bottom.
		final int emptySpaceX = totalWidth - innerWidth - layout.textWidth;
		final int emptySpaceY = totalHeight - innerHeight - layout.extraHeight;

		final int centerTextHorizontally = emptySpaceX / 2;
		final int centerTextVertically = emptySpaceY / 2;

		final Paint.Align align = paint != null ? paint.getTextAlign() : null;
		int textX = centerTextHorizontally;
		// drawText treats x as the anchor for the paint's alignment, so centered or right-aligned
		// text moves the anchor by half or all of the unpadded text width.
		if (align == Paint.Align.CENTER) {
			textX += (layout.textWidth - this.padding) / 2;
		} else if (align == Paint.Align.RIGHT) {
			textX += layout.textWidth - this.padding;
		}

		// create the label canvas
		Bitmap b = BitmapUtils.create(totalWidth, totalHeight, this.config);
		Canvas c = new Canvas(b);
		BitmapUtils.prepare(c);
		// The bitmap is cleared to fully transparent, so any area the drawable leaves uncovered
		// stays clear.
		b.eraseColor(0);

		// apply the drawable, if present
		if (hasDrawable) {
			// The drawable is stretched over the whole bitmap, including the centering space.
			drawable.setBounds(0, 0, totalWidth, totalHeight);
			drawable.draw(c);
		}
		// apply text if present
		if (hasText) {
			for (int i = 0; i < text.length; i++) {
				final String string = text[i];

				c.drawText(string, textX + insets.left, i * lineHeight + textAscent + insets.top + centerTextVertically, paint);
			}
		}

		return b;
	}

	public final void drawText(final Bitmap b, final Paint paint, final TextLayout layout, final String... lines) {
		final Rect insets = layout.insets;

		final int textWidth = layout.textWidth;
		final int textAscent = layout.ascent;
		final int lineHeight = layout.lineHeight;

		final int textHeight = lineHeight * lines.length;
		// The height is recomputed from the lines passed here, so a line count different from the
		// one the layout measured shifts the vertical centering.
		final int mainHeight = textHeight - (this.includeDescent ? layout.descent : 0);

		final int innerHeight = insets.top + insets.bottom;
		final int innerWidth = insets.left + insets.right;

		final int totalWidth = layout.width;
		final int totalHeight = layout.height;

		final int emptySpaceX = totalWidth - innerWidth - textWidth;
		final int emptySpaceY = totalHeight - innerHeight - mainHeight;

		final int centerTextHorizontally = emptySpaceX / 2;
		final int centerTextVertically = emptySpaceY / 2;

		// create the label canvas
		final Canvas c = new Canvas(b);
		BitmapUtils.prepare(c);

		for (int i = 0; i < lines.length; i++) {
			final String line = lines[i];
			// Unlike renderLabel, x here ignores paint alignment, and the bitmap is not erased
			// first.
			c.drawText(line, insets.left + centerTextHorizontally, i * lineHeight + textAscent + insets.top + centerTextVertically, paint);
		}
	}
}
