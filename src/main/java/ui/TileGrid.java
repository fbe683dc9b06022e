/*
 * Describes a static map: its size, per-spawn routes and tile lists as indices that Labyrinth
 * decodes as index % width and index / width.
 */
package ui;

/**
 * Contains all information about a static map
 */
public interface TileGrid {

  int getTileCount();

  void setName(String name);

  int[] getSpawnRoute(int i);

  int getWidth();

  int[] getExitRoute(int i);

  int getHeight();

  int getSpawnCount();

  int[] getOpenTiles();

  int[] getEntryTiles();

  int getEntryTile();

  String getName();

  int[] getSpecialTiles();
}
