/*
 * Value type for 2D positions and directions, built on Vector2Source's x and y fields. Every
 * method changes this vector in place and returns it, so calls chain without allocating.
 */
package ui;

/**
 * Mutable 2D float vector. The mutators return this for chaining.
 */
public final class Vector2 extends Vector2Source {
	/**
	 * Each constant is a single shared object, so a mutator called on one alters the value that
	 * every user sees.
	 */
	public static final Vector2 ZERO = new Vector2();
	public static final Vector2 ONE = new Vector2(1f, 1f);
	public static final Vector2 AXIS_X = new Vector2(1f, 0f);
	public static final Vector2 AXIS_Y = new Vector2(0f, 1f);

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2(Vector2Source other) {
		x = other.x;
		y = other.y;
	}

	public final Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public final Vector2 set(Vector2Source other) {
		x = other.x;
		y = other.y;
		return this;
	}

	public final Vector2 setX(float x) {
		this.x = x;
		return this;
	}

	public final Vector2 setY(float y) {
		this.y = y;
		return this;
	}

	public final Vector2 setZero() {
		x = 0f;
		y = 0f;
		return this;
	}

	public final Vector2 add(Vector2Source other) {
		x += other.x;
		y += other.y;
		return this;
	}

	/** Adds other scaled by factor. */
	public final Vector2 addScaled(float factor, Vector2Source other) {
		// With factor 2 and other (1, 3), (0, 0) becomes (2, 6).
		x += factor * other.x;
		y += factor * other.y;
		return this;
	}

	public final Vector2 translate(float dx, float dy) {
		x += dx;
		y += dy;
		return this;
	}

	public final Vector2 subtract(Vector2Source other) {
		x -= other.x;
		y -= other.y;
		return this;
	}

	/** Sets this to to - from. */
	public final Vector2 setDifference(Vector2Source from, Vector2Source to) {
		// With from (1, 2) and to (4, 6), the result is (3, 4).
		x = to.x - from.x;
		y = to.y - from.y;
		return this;
	}

	public final Vector2 scale(float factor) {
		x *= factor;
		y *= factor;
		return this;
	}

	public final Vector2 scale(float sx, float sy) {
		x *= sx;
		y *= sy;
		return this;
	}

	/** Rotates by radians counter-clockwise. */
	public final Vector2 rotate(float radians) {
		final float cos = (float)Math.cos(radians);
		final float sin = (float)Math.sin(radians);
		// nx holds the new x aside because the new y still needs the old x; rotating (1, 0) by
		// pi/2 gives about (0, 1).
		final float nx = x * cos - y * sin;
		y = x * sin + y * cos;
		x = nx;
		return this;
	}

	/** Keeps the direction; a zero vector stays zero. */
	public final Vector2 setLength(float length) {
		// With (3, 4) and a length of 10, current is 5 and the scale is 2, giving (6, 8).
		final float current = length();
		if (current != 0f) {
			scale(length / current);
		}
		return this;
	}

	public final Vector2 normalize() {
		return setLength(1f);
	}

	/** Unit vector at radians from the x axis. */
	public final Vector2 setAngle(float radians) {
		// The old length is discarded, so the result always has length 1.
		x = (float)Math.cos(radians);
		y = (float)Math.sin(radians);
		return this;
	}
}
