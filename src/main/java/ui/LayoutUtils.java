/*
 * Walks a view tree depth-first and applies one setting to every matching descendant, recursing
 * through nested ViewGroups; the root group passed in is never changed itself.
 */
package ui;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Settings applied to every view of a layout tree.
 */
public final class LayoutUtils {
	/** Every clickable view with an id in the tree gets the listener. */
	public static void applyClickListener(final ViewGroup group, final View.OnClickListener listener) {
		for (int i = 0; i < group.getChildCount(); i++) {
			final View child = group.getChildAt(i);
			// Views that are not clickable or have no id are skipped; a clickable group with an id
			// gets the listener and is still descended into below.
			if (child.isClickable() && child.getId() != View.NO_ID) {
				child.setOnClickListener(listener);
			}
			if (child instanceof ViewGroup) {
				applyClickListener((ViewGroup) child, listener);
			}
		}
	}

	/** Every text in the tree gets the typeface. */
	public static void applyTypeface(final ViewGroup group, final Typeface typeface) {
		for (int i = 0; i < group.getChildCount(); i++) {
			final View child = group.getChildAt(i);
			// A TextView is never a ViewGroup, so the else branch only recurses into containers.
			if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				applyTypeface((ViewGroup) child, typeface);
			}
		}
	}
}
