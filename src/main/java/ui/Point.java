/*
 * A mutable pair of ints with value equality, a hash of 31 * x + y (so (1,2) gives 33) and a text
 * form like (1,2).
 */
package ui;

/**
 * A tile position on a grid, in whole columns and rows.
 */
public final class Point {
	public int x;
	public int y;

	public Point() {
	}

	public Point(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public Point(final Point p) {
		this(p.x, p.y);
	}

	public final void set(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public final void set(final Point p) {
		set(p.x, p.y);
	}

	public final void translate(final int dx, final int dy) {
		x += dx;
		y += dy;
	}

	@Override
	public final boolean equals(final Object o) {
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public final int hashCode() {
		// Equal points always hash alike; a point changed while it is a key in a hash set or map
		// can no longer be found there.
		return 31 * x + y;
	}

	@Override
	public final String toString() {
		return "(" + x + "," + y + ")";
	}
}
