/*
 * Holds a trail's path cells and the road cells cut from it.
 */
package ui;

final class PathPair {
	Point[] path;
	Point[] excluded;

	public PathPair(Point[] path, Point[] excluded) {
		this.path = path;
		this.excluded = excluded;
	}
}
