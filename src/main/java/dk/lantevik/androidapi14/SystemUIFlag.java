/*
 * Sets a view's system UI visibility to either dimmed low-profile bars or the normal visible
 * state, replacing whatever flags were set before.
 */
package dk.lantevik.androidapi14;

import android.view.View;

/**
 * Dimmed or normal system bars, from API 14.
 */
public final class SystemUIFlag {
	public static void setLowProfile(final View view) {
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	public static void setVisible(final View view) {
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}
}
