/*
 * Sets a view's background drawable with the SDK 16 method; a null drawable removes the
 * background.
 */
package dk.lantevik.androidapi16;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View.setBackground, from API 16.
 */
public final class View16 {
	public static void setBackground(final View view, final Drawable background) {
		view.setBackground(background);
	}
}
