package ui;

/**
 * Mutable 2D float vector. The mutators return this for chaining.
 */
public final class Curve extends Vector2Source {
	public static final Curve ZERO = new Curve();
	public static final Curve ONE = new Curve(1f, 1f);
	public static final Curve AXIS_X = new Curve(1f, 0f);
	public static final Curve AXIS_Y = new Curve(0f, 1f);

	public Curve() {
	}

	public Curve(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Curve(Vector2Source other) {
		x = other.x;
		y = other.y;
	}

	public final Curve set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public final Curve set(Vector2Source other) {
		x = other.x;
		y = other.y;
		return this;
	}

	public final Curve setX(float x) {
		this.x = x;
		return this;
	}

	public final Curve setY(float y) {
		this.y = y;
		return this;
	}

	public final Curve setZero() {
		x = 0f;
		y = 0f;
		return this;
	}

	public final Curve add(Vector2Source other) {
		x += other.x;
		y += other.y;
		return this;
	}

	/** Adds other scaled by factor. */
	public final Curve addScaled(float factor, Vector2Source other) {
		x += factor * other.x;
		y += factor * other.y;
		return this;
	}

	public final Curve translate(float dx, float dy) {
		x += dx;
		y += dy;
		return this;
	}

	public final Curve subtract(Vector2Source other) {
		x -= other.x;
		y -= other.y;
		return this;
	}

	/** Sets this to to - from. */
	public final Curve setDifference(Vector2Source from, Vector2Source to) {
		x = to.x - from.x;
		y = to.y - from.y;
		return this;
	}

	public final Curve scale(float factor) {
		x *= factor;
		y *= factor;
		return this;
	}

	public final Curve scale(float sx, float sy) {
		x *= sx;
		y *= sy;
		return this;
	}

	/** Rotates by radians counter-clockwise. */
	public final Curve rotate(float radians) {
		final float cos = (float)Math.cos(radians);
		final float sin = (float)Math.sin(radians);
		final float nx = x * cos - y * sin;
		y = x * sin + y * cos;
		x = nx;
		return this;
	}

	/** Keeps the direction; a zero vector stays zero. */
	public final Curve setLength(float length) {
		final float current = length();
		if (current != 0f) {
			scale(length / current);
		}
		return this;
	}

	public final Curve normalize() {
		return setLength(1f);
	}

	/** Unit vector at radians from the x axis. */
	public final Curve setAngle(float radians) {
		x = (float)Math.cos(radians);
		y = (float)Math.sin(radians);
		return this;
	}
}
