/*
 * Static helpers that create bitmaps, clear and smooth canvases, and decode resources without
 * density scaling.
 */
package ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;

/**
 * Bitmap helpers for textures and views.
 */
public final class BitmapUtils {
	/**
	 * A filter that clears no flags and sets anti-aliasing and bitmap filtering, so it turns
	 * smoothing on for every draw through the canvas.
	 */
	private static final PaintFlagsDrawFilter SMOOTH = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private BitmapUtils() {
	}

	public static Bitmap create(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}

	/** The bitmap's config, ARGB 8888 where it has none. */
	public static Bitmap.Config getConfig(Bitmap bitmap) {
		final Bitmap.Config config = bitmap.getConfig();
		// getConfig returns null for formats with no public Config, so such bitmaps are treated as
		// ARGB 8888.
		return config != null ? config : Bitmap.Config.ARGB_8888;
	}

	/** Makes every pixel transparent. */
	public static void clearCanvas(Canvas canvas) {
		// CLEAR mode writes zero to every pixel whatever the colour, where a plain drawColor would
		// blend.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
	}

	/** Smooth edges and bitmap scaling for all draws on the canvas. */
	public static void prepare(Canvas canvas) {
		canvas.setDrawFilter(SMOOTH);
	}

	/** A resource image at its stored pixel size. */
	public static Bitmap loadBitmap(Resources resources, int resourceId) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled off, the decoder ignores the resource's density folder and the screen
		// density, so a 64 px image stays 64 px on any screen.
		options.inScaled = false;
		// Returns null when the resource can't be decoded.
		return BitmapFactory.decodeResource(resources, resourceId, options);
	}
}
