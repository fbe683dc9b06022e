/*
 * Two helpers for radians: wrapping an angle into one turn, and the heading from one point to
 * another.
 */
package ui;

/**
 * Angles in radians.
 */
public final class AngleMath {

	/**
	 * Wraps an angle into (-PI, PI].
	 */
	public static float normalizeAngle(final float angle) {
		// Java's % keeps the sign of angle, so a single shift is enough: 4 becomes 4 − 2π ≈ −2.28,
		// and −4 becomes ≈ 2.28.
		float a = angle % (float) (2 * Math.PI);
		if (a > Math.PI) {
			a -= 2 * Math.PI;
		} else if (a <= -Math.PI) {
			a += 2 * Math.PI;
		}
		return a;
	}

	/**
	 * Direction from the first point to the second.
	 */
	public static float angleTo(final float x1, final float y1, final float x2, final float y2) {
		return (float) Math.atan2(y2 - y1, x2 - x1);
	}
}
