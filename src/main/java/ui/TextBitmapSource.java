/*
 * Supplies a bitmap of text lines in place of a decoded resource: the resource id is ignored, and
 * the renderer both measures and draws the lines with the stored paint.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

/**
 * Bitmap of text lines drawn with a paint, at the screen density.
 */
public final class TextBitmapSource implements BitmapProvider {
	private final TextLabelRenderer renderer;
	private final Paint paint;
	private final String[] lines;

	public TextBitmapSource(TextLabelRenderer renderer, Paint paint, String[] lines) {
		this.renderer = renderer;
		this.paint = paint;
		this.lines = lines;
	}

	@Override
	public final Bitmap decode(Context context, int resourceId, BitmapFactory.Options options) {
		// A bounds-only request gets the measured size in outWidth and outHeight and no bitmap, as
		// BitmapFactory.Options defines for inJustDecodeBounds.
		if (options.inJustDecodeBounds) {
			final TextLayout layout = renderer.measureText(paint, lines);
			options.outWidth = layout.width;
			options.outHeight = layout.height;
			return null;
		}
		return renderer.renderText(paint, lines);
	}

	@Override
	public final float getScaleX() {
		// Text is drawn at density pixels per design unit, so both scales equal the screen
		// density.
		return ActivityHolder.settings.density;
	}

	@Override
	public final float getScaleY() {
		return ActivityHolder.settings.density;
	}

	@Override
	public final String toString() {
		return "text " + String.join("|", lines);
	}
}
