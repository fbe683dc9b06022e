/*
 * Converts a map's point lists into flat tile indices, y * width + x, and serves them through
 * TileGrid. openTiles starts as the whole border ring. Tiles on spawn routes, exit routes and the
 * entry route are removed from it, and blocked tiles are appended. Spawn route i pairs with exit
 * route i, so exitRoutes must have at least as many entries as spawnRoutes. Getters return the
 * stored arrays themselves.
 */
package ui;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public final class LabyrinthLayout implements TileGrid {
  private String name;

  private int width = -1;

  private int height = -1;

  private final int[][] spawnRoutes;

  private final int[][] exitRoutes;

  private final int[] entryTiles;
  int entryTile;
  int exitTile;

  private final int[] specialTiles;

  private final int[] openTiles;

  public LabyrinthLayout(
      int width, int height, Point[][] spawnRoutes, Point[][] exitRoutes,
      Point[] blockedTiles, Point[] entryRoutes, Point[] specialTiles) {
    this.width = width;
    this.height = height;
    // Collects every border tile. For example, width 4 and height 3 give 10 of the 12 tiles, all
    // but the two interior ones.
    ArrayList<Integer> openTiles = Lists.newArrayList();
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        int tile = y * width + x;
        if (x == 0 || y == 0 || x == width - 1 || (y == height - 1)) {
          openTiles.add(tile);
        }
      }
    }
    ArrayList<ArrayList<Integer>> routes = Lists.newArrayList();
    ArrayList<ArrayList<Integer>> exitLists = Lists.newArrayList();
    for (int i = 0; i < spawnRoutes.length; i++) {
      ArrayList<Integer> route = Lists.newArrayList();
      for (int k = 0; k < spawnRoutes[i].length; k++) {
        Point point = spawnRoutes[i][k];
        int tile = point.y * width + point.x;
        // Integer.valueOf makes this remove by value rather than by position, and only the first
        // match is removed.
        openTiles.remove(Integer.valueOf(tile));
        route.add(tile);
      }
      routes.add(route);
      ArrayList<Integer> exit = Lists.newArrayList();
      for (int k = 0; k < exitRoutes[i].length; k++) {
        Point point = exitRoutes[i][k];
        int tile = point.y * width + point.x;
        openTiles.remove(Integer.valueOf(tile));
        exit.add(tile);
      }
      exitLists.add(exit);
    }
    this.spawnRoutes = new int[routes.size()][];
    this.exitRoutes = new int[routes.size()][];
    for (int i = 0; i < routes.size(); i++) {
      this.spawnRoutes[i] = toIntArray(routes.get(i));
      this.exitRoutes[i] = toIntArray(exitLists.get(i));
    }
    // Blocked tiles are appended after the route removals without a duplicate check.
    for (int i = 0; blockedTiles != null && i < blockedTiles.length; i++) {
      Point point = blockedTiles[i];
      int tile = point.y * width + point.x;
      openTiles.add(tile);
    }
    if (entryRoutes != null) {
      ArrayList<Integer> entryTiles = Lists.newArrayList();
      for (int i = 0; i < entryRoutes.length; i++) {
        Point point = entryRoutes[i];
        int tile = point.y * width + point.x;
        entryTiles.add(tile);
        // Entry tiles are removed after the blocked tiles were appended, so an entry tile listed
        // as blocked ends up out of openTiles as long as it appeared there only once.
        openTiles.remove(Integer.valueOf(tile));
      }
      this.entryTiles = LabyrinthLayout.toIntArray(entryTiles);
      // entryTile is the first entry point and exitTile the last. A null entryRoutes sets both to
      // -1.
      Point point = entryRoutes[0];
      this.entryTile = point.y * width + point.x;
      point = entryRoutes[entryRoutes.length - 1];
      this.exitTile = point.y * width + point.x;
    } else {
      this.entryTiles = new int[0];
      this.entryTile = -1;
      this.exitTile = -1;
    }
    // Special tiles are converted but leave openTiles unchanged.
    if (specialTiles != null) {
      ArrayList<Integer> specialList = Lists.newArrayList();
      for (int i = 0; i < specialTiles.length; i++) {
        Point point = specialTiles[i];
        int tile = point.y * width + point.x;
        specialList.add(tile);
      }
      this.specialTiles = LabyrinthLayout.toIntArray(specialList);
    } else {
      this.specialTiles = new int[0];
    }
    this.openTiles = toIntArray(openTiles);
  }

  private static int[] toIntArray(ArrayList<Integer> tiles) {
    int[] values = new int[tiles.size()];
    for (int i = 0; i < tiles.size(); i++) {
      values[i] = tiles.get(i);
    }
    return values;
  }

  @Override
  public final int getTileCount() {
    return width * height;
  }

  @Override
  public final int getWidth() {
    return width;
  }

  @Override
  public final int getHeight() {
    return height;
  }

  @Override
  public final int getSpawnCount() {
    return spawnRoutes.length;
  }

  @Override
  public final int[] getSpawnRoute(int spawnIndex) {
    return spawnRoutes[spawnIndex];
  }

  @Override
  public final int[] getExitRoute(int spawnIndex) {
    return exitRoutes[spawnIndex];
  }

  @Override
  public final int[] getOpenTiles() {
    return openTiles;
  }

  @Override
  public final int[] getEntryTiles() {
    return entryTiles;
  }

  @Override
  public final int getEntryTile() {
    return entryTile;
  }

  @Override
  public final void setName(String name) {
    this.name = name;
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final int[] getSpecialTiles() {
    return specialTiles;
  }

}
