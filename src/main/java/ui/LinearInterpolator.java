/*
 * Identity interpolator: it returns its input unchanged, so an animation runs at a constant rate.
 */
package ui;

import android.view.animation.Interpolator;

final class LinearInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(float input) {
		return input;
	}
}
