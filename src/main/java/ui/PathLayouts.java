/*
 * Builds the tile grid for each map type: it places groups of hole and exit cells on the grid
 * edges, can add a trail path, and hands all of it to LabyrinthLayout. Preset coordinates may be
 * negative, counting back from the far edge, and are clamped into the grid when resolved.
 * buildPaths expands a list of corner points into every cell between them, then cuts out a set of
 * road cells and returns both sets in a PathPair.
 */
package ui;

import com.privemex.td.game.scenarios.MapType;
import com.google.common.collect.Lists;

import java.util.List;

public final class PathLayouts {

	/**
	 * Corner points of the preset trails. Negative values count from the far edge, and values past
	 * the grid are clamped by resolvePoint.
	 */
	public static Point[] cornerPath = new Point[]{ createPoint(0,-2),createPoint(-2,-2),createPoint(-2,1),createPoint(0,1)};
	public static Point[] trailPath = new Point[]{ createPoint(0,4),createPoint(8,4),createPoint(8,1),createPoint(16,1),createPoint(16,12),createPoint(7,12),createPoint(7,-2),createPoint(21,-2),createPoint(21,2),createPoint(-1,2) };
	public static Point[] twistyPath = new Point[]{ createPoint(1,4),createPoint(8,2),createPoint(9,12),createPoint(7,14),createPoint(7,-4),createPoint(21,-4), createPoint(21,4), createPoint(-3,2)};

	private static Point createPoint(int x, int y) {
		return new Point(x,y);
	}

	/**
	 * Consecutive spine points must share a row or a column and must differ; each run is filled
	 * cell by cell, including both ends. For cornerPath on a 20×15 grid with roads at column 18,
	 * rows 6–8, the path runs (0,13)→(18,13)→(18,1)→(0,1) and then loses those three road cells.
	 */
	private static PathPair buildPaths(Point[] spines, Point[] roads, int columns, int rows) {
		Point temp1 = new Point();
		Point temp2 = new Point();
		Point delta = new Point();
		List<Point> roadSet = Lists.newArrayList();
		List<Point> results = Lists.newArrayList();

		for (int i = 0; i < roads.length; i++) {
			roadSet.add(resolvePoint(new Point(), roads[i], columns, rows));
		}

		for (int i = 0; i < spines.length; i++) {
			final Point p1 = resolvePoint(temp1, spines[i], columns, rows);
			// temp1 is reused for every resolve, so the point is copied before it is stored.
			results.add(new Point(p1));
			if (i < spines.length - 1) {
				Point p2 = resolvePoint(temp2, spines[i + 1], columns, rows);
				final int xd = MathUtils.sign(p2.x - p1.x);
				final int yd = MathUtils.sign(p2.y - p1.y);
				// Exactly one axis may change; a diagonal step or a repeated point throws.
				if (!((xd != 0) ^ (yd != 0))) {
					throw new IllegalStateException("p1: " + p1 + ", p2: " + p2 + ",delta=(" + xd + ","+yd+")");
				}
				delta.set(p1);
				delta.translate(xd, yd);

				while (!delta.equals(p2)) {
					results.add(new Point(delta));
					delta.translate(xd, yd);
				}
			}
		}
		// Relies on Point equality, removing every path cell that matches a road cell; the roads
		// come back as the excluded set.
		results.removeAll(roadSet);
		return new PathPair(results.toArray(new Point[0]), roadSet.toArray(new Point[0]));
	}

	/**
	 * A negative coordinate is shifted once from the far edge (-1 becomes the last column), then
	 * both coordinates are clamped, so x = 21 on a 20-column grid becomes 19. Writes into t and
	 * returns it.
	 */
	private static Point resolvePoint(Point t, Point p, int columns, int rows) {
		final int x = p.x < 0 ? p.x + columns : p.x;
		final int y = p.y < 0 ? p.y + rows : p.y;
		t.set(MathUtils.clamp(x, 0, columns - 1), MathUtils.clamp(y, 0, rows - 1));
		return t;
	}

	public static TileGrid createMap(int columns, int rows, MapType mapType, boolean extraRoadsAndComputerPaths) {

		final List<Point[]> holesList = Lists.newArrayList();
		final List<Point[]> exitsList = Lists.newArrayList();
		PathPair paths = new PathPair(null, null);
		switch (mapType) {
			case SingleMiddle: {
				holesList.add(middlePoints(0, rows));
				exitsList.add(middlePoints(columns - 1, rows));
			}
			break;
			case DualMiddle: {
				holesList.add(middlePoints(0, rows));
				exitsList.add(middlePoints(columns - 1, rows));
				// Grids of up to 17 rows get five-cell runs on row 0 and the last row; taller
				// grids get six cells.
				if (rows <= 17) {
					exitsList.add(horizontalRun(0, columns / 2 - 2, columns / 2 + 3));
					holesList.add(horizontalRun(rows - 1, columns / 2 - 2, columns / 2 + 3));
				} else {
					exitsList.add(horizontalRun(0, columns / 2 - 3, columns / 2 + 3));
					holesList.add(horizontalRun(rows - 1, columns / 2 - 3, columns / 2 + 3));
				}
			}
			break;
			case DualCorners: {
				// Two cells per group: rows 1–2, and rows-3 to rows-2.
				holesList.add(verticalRun(0, 1, 3));
				holesList.add(verticalRun(0, rows - 3, rows - 1));
				exitsList.add(verticalRun(columns - 1, 1, 3));
				exitsList.add(verticalRun(columns - 1, rows - 3, rows - 1));
			}
			break;
			case DualCornersDiagonal: {
				holesList.add(crossPoints(0, 0, 1, 1));
				holesList.add(crossPoints(0, rows-1, 1, -1));
				exitsList.add(crossPoints(columns-1, rows-1, -1, -1));
				exitsList.add(crossPoints(columns-1, 0, -1, 1));
			} break;

			case TrailAllAround: {
				holesList.add(middlePoints(0, rows));
				exitsList.add(middlePoints(columns - 1, rows));
				paths = buildPaths(cornerPath, middlePoints(columns - 2, rows), columns, rows);
			}
			break;

			case TwistyTrail: {
				holesList.add(verticalRun(0, 5, 10));
				exitsList.add(verticalRun(columns - 1, rows - 8, rows - 3));
				paths = buildPaths(trailPath, twistyPath, columns, rows);
			} break;

			case DualCornersHorizontalMiddle: {
				holesList.add(verticalRun(0, 1, 3));
				holesList.add(verticalRun(0, rows - 3, rows - 1));
				exitsList.add(verticalRun(columns - 1, 1, 3));
				exitsList.add(verticalRun(columns - 1, rows - 3, rows - 1));
				exitsList.add(horizontalRun(0, columns / 2 - 3, columns / 2 + 3));
				holesList.add(horizontalRun(rows - 1, columns / 2 - 3, columns / 2 + 3));
			}
			break;
			case DualHorizontalVerticalMiddle:
				holesList.add(middlePoints(0, rows));
				exitsList.add(middlePoints(columns - 1, rows));
				// Two four-cell runs, near two thirds and near one third of the width. Each has a
				// hole group on the last row and an exit group on row 0.
				holesList.add(horizontalRun(rows - 1, (columns * 2 / 3 - 1), (columns * 2 / 3 + 3)));
				exitsList.add(horizontalRun(0, (columns * 2 / 3 - 1), (columns * 2 / 3 + 3)));

				holesList.add(horizontalRun(rows - 1, columns / 3 - 3, columns / 3 + 1));
				exitsList.add(horizontalRun(0, columns / 3 - 3, columns / 3 + 1));
				break;
		}

		// Swaps roles: every hole group is added again as an exit, and every exit group as a
		// hole. The first pair goes first, then the rest from the last back. Both lists are
		// appended in step, so they must start equally long and non-empty. With empty lists get(0)
		// throws.
		if (extraRoadsAndComputerPaths) {
			List<Point[]> exitsCopy = Lists.newArrayList();
			exitsCopy.addAll(exitsList);
			List<Point[]> holesCopy = Lists.newArrayList();
			holesCopy.addAll(holesList);
			exitsList.add(holesCopy.get(0));
			holesList.add(exitsCopy.get(0));
			holesCopy.remove(0);
			exitsCopy.remove(0);
			while(!holesCopy.isEmpty()){
				int lastIndex = holesCopy.size() - 1;
				exitsList.add(holesCopy.get(lastIndex));
				holesList.add(exitsCopy.get(lastIndex));
				
				holesCopy.remove(lastIndex);
				exitsCopy.remove(lastIndex);
			}
		}

		// Map types without a trail pass null for both the path and the excluded cells.
		final TileGrid tileGrid = new LabyrinthLayout(columns, rows, holesList.toArray(new Point[0][]), exitsList.toArray(new Point[0][]), null, paths.path, paths.excluded);
		tileGrid.setName(mapType + "_" + columns + "_" + rows);
		return tileGrid;
	}

	/**
	 * Gives the corner (x, y), two cells along x and two along y, stepping by dx and dy; (0, 0, 1,
	 * 1) gives (0,0), (1,0), (2,0), (0,1) and (0,2).
	 */
	private static Point[] crossPoints(int x, int y, int dx, int dy){
		return new Point[]{
			createPoint(x, y),
			createPoint(x+dx, y),
			createPoint(x+dx+dx, y),

			createPoint(x, y+dy),
			createPoint(x, y+dy+dy),
		};
	}

	private static Point[] middlePoints(int column, int rows) {
		// Three cells for grids of up to 15 rows and five otherwise, centred: 15 rows give rows
		// 6–8, and 20 rows give rows 8–12.
		int size = rows <= 15 ? 3 : 5;
		final Point[] r = new Point[size];
		for (int i = 0; i < r.length; i++) {
			r[i] = createPoint(column, rows / 2 - size / 2 + i);
		}
		return r;
	}

	/**
	 * Cells (column, from) up to but not including (column, to). Steps down when to is below from,
	 * and is empty when they match.
	 */
	private static Point[] verticalRun(int column, int from, int to) {
		final Point[] r = new Point[Math.abs(to - from)];
		int factor = MathUtils.sign(to - from);
		for (int i = 0; i < r.length; i++) {
			r[i] = createPoint(column, from + i * factor);
		}
		return r;
	}

	/**
	 * Row form of verticalRun, with an exclusive end: row 0 from 8 to 13 gives x = 8 to 12.
	 */
	private static Point[] horizontalRun(int row, int from, int to) {
		final Point[] r = new Point[Math.abs(to - from)];
		int factor = MathUtils.sign(to - from);
		for (int i = 0; i < r.length; i++) {
			r[i] = createPoint(from + i * factor, row);
		}
		return r;
	}

}
