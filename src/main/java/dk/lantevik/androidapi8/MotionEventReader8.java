/*
 * Gives the action with the pointer bits removed, such as ACTION_POINTER_DOWN, and the index of
 * the pointer that a down or up action belongs to.
 */
package dk.lantevik.androidapi8;

import android.view.MotionEvent;

/**
 * Masked action and pointer index of a MotionEvent, from API 8.
 */
public final class MotionEventReader8 {
	public static int getActionMasked(final MotionEvent event) {
		return event.getActionMasked();
	}

	public static int getActionIndex(final MotionEvent event) {
		return event.getActionIndex();
	}
}
