package ui;

import android.graphics.Typeface;

/**
 * What every game activity offers its views: the game's typeface.
 */
public interface GameLifecycleCallbacks {
	Typeface loadTypeface();

	Typeface getFont();
}
