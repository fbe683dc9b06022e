/*
 * Adds no behaviour to ViewAnimator; its two constructors let it be created in code or inflated
 * from a layout with attributes.
 */
package dk.lantevik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * The outer animator of the main view: the splash, then the menus.
 */
public class ViewAnimatorCheckDrawn extends ViewAnimator {

	public ViewAnimatorCheckDrawn(final Context context) {
		super(context);
	}

	public ViewAnimatorCheckDrawn(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
