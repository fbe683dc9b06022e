/*
 * Builds a level's flat tile grid from a TileGrid's lists of open, entry and special indexes, and
 * handles towers that cover 2x2 blocks. Removal clears all four cells of a block, and the
 * occupancy test compares against the same four indexes, both starting from the block's top-left
 * index.
 */
package ui;

import java.util.List;

public final class TileBoard {
	public final Tile[] tiles;
	public final int width;
	public final int height;

	/**
	 * Tiles are stored row by row, width * height of them. A tile listed as both open and entry is
	 * marked as both start and end.
	 */
	public TileBoard(final int width, final int height, final TileGrid map) {
		this.width = width;
		this.height = height;
		this.tiles = new Tile[width * height];
		// Every cell gets its own Tile before any marking, so the marks below never meet a null.
		for (int x = 0; x < this.tiles.length; x++) {
			this.tiles[x] = new Tile();
		}
		// Map indexes are used directly as array positions, so each one must be below width *
		// height.
		for (final int x : map.getOpenTiles()) {

			this.tiles[x].markStart();
		}
		for (final int x : map.getEntryTiles()) {

			this.tiles[x].markEnd();
		}
		for (final int x : map.getSpecialTiles()) {

			this.tiles[x].markBlocked();
		}

	}

	/**
	 * Row-major index. With width 10, (3, 2) gives 10 * 2 + 3 = 23.
	 */
	public final int index(final int x, final int y) {
		return this.width * y + x;
	}

	final void setTower(final Tower tower, final int position) {
		this.tiles[position].setTower(tower);
	}

	/**
	 * Clears the 2x2 block whose top-left cell is position and returns the tower that was stored
	 * there. position + width + 1 must lie inside the array.
	 */
	public final Tower removeTower(final int position) {
		// The tower is read from the top-left cell before the four cells are cleared, so the
		// caller still receives it.
		final Tower tower = this.tiles[position].getTower();
		setTower(null, position);
		setTower(null, position + 1);
		setTower(null, this.width + position);
		setTower(null, this.width + position + 1);
		return tower;
	}

	/**
	 * True when position is one of the four cells of the 2x2 block that starts at tower.tile.
	 */
	public final boolean occupies(final Tower tower, final int position) {
		// With width 10 and tower.tile 23, the cells are 23, 24, 33 and 34.
		return tower.tile == position || tower.tile + 1 == position || this.width + tower.tile == position || tower.tile + this.width + 1 == position;
	}

	static void copyCreeps(final ObjectList<AbstractMovingCreep> list, final List<AbstractMovingCreep> to) {
		final AbstractMovingCreep[] array = list.toArray();
		final int size = list.size();
		// Reads only the first size() entries of the array.
		for (int x = 0; x < size; x++) {
			to.add(array[x]);
		}
	}

}
