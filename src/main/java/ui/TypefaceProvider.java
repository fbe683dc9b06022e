/*
 * Implementers supply both a loading method and a plain getter for the Typeface.
 */
package ui;

import android.graphics.Typeface;

/**
 * What every game activity offers its views: the game's typeface.
 */
public interface TypefaceProvider {
	Typeface loadTypeface();

	Typeface getFont();
}
