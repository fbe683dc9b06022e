/*
 * Reads the pointer count and, for one pointer index, its coordinates and id. Indexes run from 0
 * to getPointerCount minus 1 and can shift between events, while the id stays with one finger for
 * the whole gesture.
 */
package dk.lantevik.androidapi5;

import android.view.MotionEvent;

/**
 * Multi-pointer reads of a MotionEvent, from API 5.
 */
public final class MotionEventReader5 {
	public static int getPointerCount(final MotionEvent event) {
		return event.getPointerCount();
	}

	public static float getX(final MotionEvent event, final int pointerIndex) {
		return event.getX(pointerIndex);
	}

	public static float getY(final MotionEvent event, final int pointerIndex) {
		return event.getY(pointerIndex);
	}

	public static int getPointerId(final MotionEvent event, final int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}
}
