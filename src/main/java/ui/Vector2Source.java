/*
 * Holds a point or direction as public x and y fields and derives lengths, an angle, distances,
 * rectangle containment and value equality from them. Every method is final and only reads the
 * fields, so a subclass can change x and y but not how these results are computed.
 */
package ui;

/**
 * Read-only view of a 2D vector; Vector2 is the mutable one.
 */
public abstract class Vector2Source {
	public float x;
	public float y;

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	public final float length() {
		return (float)Math.sqrt(x * x + y * y);
	}

	public final float lengthSquared() {
		return x * x + y * y;
	}

	/** Angle in radians from the x axis. */
	public final float angle() {
		return (float)Math.atan2(y, x);
	}

	public final float distanceTo(Vector2Source other) {
		return (float)Math.sqrt(distanceSquared(other));
	}

	/**
	 * Skips the square root, so distances can be compared more cheaply. For (1,2) to (4,6), dx 3
	 * and dy 4 give 25.
	 */
	public final float distanceSquared(Vector2Source other) {
		final float dx = other.x - x;
		final float dy = other.y - y;
		return dx * dx + dy * dy;
	}

	/**
	 * All four bounds are inclusive, and bottom must not exceed top. With left 0, bottom 0, right
	 * 10, top 5, the point (10,5) is inside.
	 */
	public final boolean inRect(float left, float bottom, float right, float top) {
		return x >= left && x <= right && y >= bottom && y <= top;
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof Vector2Source && ((Vector2Source)o).x == x && ((Vector2Source)o).y == y;
	}

	@Override
	public final int hashCode() {
		return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
	}

	@Override
	public final String toString() {
		return "(" + x + ", " + y + ")";
	}
}
