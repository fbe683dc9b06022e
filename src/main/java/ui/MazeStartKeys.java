/*
 * Makes a key for a tile grid by prefixing the grid's name.
 */
package ui;

public final class MazeStartKeys {
  public static String mazeStartKey(TileGrid tiles) {
    return "mazeStartPlacmnt_" + tiles.getName();
  }
}
