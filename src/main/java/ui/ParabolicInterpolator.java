package ui;

import android.view.animation.Interpolator;

public final class ParabolicInterpolator implements Interpolator {
	private static ParabolicInterpolator instance;

	public static ParabolicInterpolator getInstance() {
		if (instance == null) {
			instance = new ParabolicInterpolator();
		}
		return instance;
	}

	@Override
	public final float getInterpolation(float input) {
		// Rises from 0 to 1 at the midpoint and falls back to 0.
		float trans = (input - 0.5f) * 2;
		// Input 0 gives 0, 0.25 gives 0.75, 0.5 gives 1 and 1 gives 0.
		return -(trans * trans) + 1;
	}
}
