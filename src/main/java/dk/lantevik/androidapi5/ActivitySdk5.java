/*
 * Sets the enter and exit animations for an activity's next transition; it takes effect when
 * called right after startActivity or finish.
 */
package dk.lantevik.androidapi5;

import android.app.Activity;

/**
 * Activity.overridePendingTransition, from API 5.
 */
public final class ActivitySdk5 {
	public static void overridePendingTransition(final Activity activity, final int enterAnim, final int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
