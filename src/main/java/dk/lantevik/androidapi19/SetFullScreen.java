/*
 * Turns immersive sticky full screen on or off on a window's decor view by adding or clearing only
 * its own six flags, so any other system UI flag already set is kept, for example low profile.
 */
package dk.lantevik.androidapi19;

import android.view.View;
import android.view.Window;

/**
 * Immersive full screen, from API 19: system bars hidden until swiped in.
 */
public final class SetFullScreen {
	/**
	 * The layout flags let content draw under the bars, the hide flags remove the bars, and sticky
	 * immersive lets a swipe show them only for a moment.
	 */
	private static final int FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	public static void setFullScreenMode(final Window window, final boolean fullScreen) {
		final View decor = window.getDecorView();
		final int flags = decor.getSystemUiVisibility();
		decor.setSystemUiVisibility(fullScreen ? flags | FLAGS : flags & ~FLAGS);
	}
}
