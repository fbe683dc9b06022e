/*
 * Plain holder of the sizes that a text renderer measures; TextBitmapSource reads only width and
 * height as the bitmap's pixel size.
 */
package ui;

import android.graphics.Rect;

/**
 * Pixel metrics of a laid-out text label (see TextLabelRenderer.layout).
 */
public final class TextLayout {
	public int ascent;
	public int descent;
	public int textWidth;
	public int lineHeight;
	public int extraHeight;
	public int width;
	public int height;
	public Rect insets;
}
