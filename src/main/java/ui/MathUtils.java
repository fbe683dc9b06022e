/*
 * Stateless helpers on ints, floats and Vector2Source points; both interpolate methods build on
 * the two-point line formula of lerp.
 */
package ui;

/**
 * Static maths helpers: clamping, powers of two and interpolation over points (x, y).
 */
public final class MathUtils {
	private MathUtils() {
	}

	public static boolean isPowerOfTwo(int n) {
		// n & (n - 1) clears the lowest set bit, so it is 0 only for a single bit: 8 & 7 = 0, but
		// 12 & 11 = 8.
		return n > 0 && (n & (n - 1)) == 0;
	}

	/** The smallest power of two not below n, e.g. 100 gives 128. */
	public static int nextPowerOfTwo(int n) {
		// Doubles from 1, so any n of 1 or less gives 1.
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}

	public static int clamp(int value, int min, int max) {
		return value < min ? min : value > max ? max : value;
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : value > max ? max : value;
	}

	public static long clamp(long value, long min, long max) {
		return value < min ? min : value > max ? max : value;
	}

	/** -1, 0 or 1. */
	public static int sign(float value) {
		return value > 0 ? 1 : value < 0 ? -1 : 0;
	}

	/** True for 0..max. */
	public static boolean inRange(int index, int max) {
		return index >= 0 && index <= max;
	}

	/** The y at x on the line through a and b. */
	public static float lerp(float x, Vector2Source a, Vector2Source b) {
		// a.x and b.x must differ; an x outside them extends the line.
		return a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
	}

	/** out = a + (b - a) * t. */
	public static void lerp(float t, Vector2Source a, Vector2Source b, Vector2 out) {
		out.set(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
	}

	/**
	 * The y at x on the polyline through points ordered by x. Outside their x range the end values
	 * hold when clamped; otherwise the end segments go on.
	 */
	public static float interpolate(float x, Vector2Source[] points, boolean clamp) {
		final int last = points.length - 1;
		// The points must be sorted by x.
		if (clamp && x <= points[0].x) {
			return points[0].y;
		}
		if (clamp && x >= points[last].x) {
			return points[last].y;
		}
		int i = 1;
		// Stops at the first point whose x is not below x, or at the last: with (0,0), (10,100),
		// (20,0) and x = 15, i becomes 2 and the result is 50.
		while (i < last && x > points[i].x) {
			i++;
		}
		return lerp(x, points[i - 1], points[i]);
	}

	/**
	 * From a to b along (fraction of the way in x) to the power exponent; the fraction is held to
	 * 0..1 when clamped.
	 */
	public static float interpolate(float x, Vector2Source a, Vector2Source b, float exponent, boolean clamp) {
		// E.g. a = (0,0), b = (10,100), x = 5 and exponent 2: t = 0.5, t squared is 0.25, and the
		// result is 25.
		float t = (x - a.x) / (b.x - a.x);
		if (clamp) {
			t = clamp(t, 0f, 1f);
		}
		return a.y + (b.y - a.y) * (float)Math.pow(t, exponent);
	}
}
