/*
 * Keeps one shared metrics snapshot taken at the last setDisplay call; before that call every
 * getter returns zero.
 */
package ui;

import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Size and density of the display the game runs on, in pixels.
 */
public final class DisplayUtils {
	private static final DisplayMetrics metrics = new DisplayMetrics();

	public static void setDisplay(final Display display) {
		display.getMetrics(metrics);
	}

	public static int getWidth() {
		return metrics.widthPixels;
	}

	public static int getHeight() {
		return metrics.heightPixels;
	}

	public static float density() {
		return metrics.density;
	}
}
