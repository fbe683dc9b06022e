package ui;

import dk.lantevik.util.XorShiftRandom;

/**
 * Stores the shortest distances from every tile to the exit tiles
 * together with the next tiles on all the shortest paths.
 * Distances are represented as integers for better performance:
 * a straight step adds 100 and a diagonal step adds 141.
 */
public final class TileFlowField {
  final SlotPool queue = new SlotPool(100);
  final TileBoard layout;

  final int[] exits;

  final int width;

  final int height;

  /**
   * Next tiles on the shortest paths towards an exit, for every tile
   */
  final IntArrayList[] exitSets;
  final Slot[] nodes;

  public TileFlowField(int width, int height, TileBoard layout, int[] exits) {
    this.layout = layout;
    this.exits = exits;
    this.width = width;
    this.height = height;
    // Arrays hold one Slot and one next-tile set per flat tile index. A capacity of 8 covers the
    // eight possible neighbours.
    this.exitSets = new IntArrayList[width * height];
    this.nodes = new Slot[width * height];
    for (int i = 0; i < nodes.length; i++) {
      nodes[i] = new Slot(i);
      this.exitSets[i] = new IntArrayList(8);
    }
  }

  private int getDistance(int tile) {
    return nodes[tile].key;
  }

  public final boolean isReachable(int tile) {
    try {
      // Integer.MAX_VALUE marks a tile the search never reached; relax also uses it to tell
      // whether a node is already queued.
      return nodes[tile].key != Integer.MAX_VALUE;
    }
    catch (ArrayIndexOutOfBoundsException err) {
      // An out-of-range tile is reported as IllegalArgumentException with the tile included in the
      // message.
      throw new IllegalArgumentException("ArrayIndexOutOfBoundsException for tile: " + tile, err);
    }
  }

  public final boolean isExit(int tile) {
    try {
      // Only exits have key 0, because every step adds at least 100.
      return nodes[tile].key == 0;
    }
    catch (ArrayIndexOutOfBoundsException err) {
      throw new IllegalArgumentException("ArrayIndexOutOfBoundsException for tile: " + tile, err);
    }
  }

  private IntArrayList getExitSet(int tile) {
    try {
      return this.exitSets[tile];
    }
    catch (ArrayIndexOutOfBoundsException err) {
      throw new IllegalArgumentException("ArrayIndexOutOfBoundsException for tile: " + tile, err);
    }
  }

  /**
   * Returns a random next tile on one of the shortest paths from the given tile.
   */
  public final int pickExit(int tile) {
    IntArrayList elements = getExitSet(tile);
    // Exits and unreachable tiles have an empty set. Callers must check isExit or isReachable
    // before calling this.
    if (elements.size == 0) {
      throw new IllegalStateException("No exit reachable at tile: " + tile + ", distance is " + getDistance(tile));
    }
    // Picking uniformly among equal-length paths spreads creeps over ties.
    int index = XorShiftRandom.instance.nextInt(elements.size);
    return elements.data[index];
  }

  /**
   * Offers the source tile as the way on from the target tile, at the given distance. A
   * strictly shorter distance replaces the set; an equal one adds an alternative. Only the first
   * reach enqueues; later improvements lower the key in place.
   */
  final void relax(int target, int distance, int source) {
    Slot node = nodes[target];
    if (node.key > distance) {
      if (node.key == Integer.MAX_VALUE) {
        queue.store(node, distance);
      }
      else {
        node.key = distance;
      }
      IntArrayList exitSet = exitSets[target];
      exitSet.size = 0;
      exitSet.add(source);
    }
    else if (node.key == distance) {
      exitSets[target].add(source);
    }
  }

  @Override
  public final String toString() {
    // Comma-separated table of distances: a header row of x values, then one row per y.
    StringBuffer sb = new StringBuffer();
    for (int x = 0; x < width; x++) {
      sb.append(",").append(x);
    }
    sb.append("\n");
    for (int y = 0; y < height; y++) {
      sb.append(y).append(",");
      for (int x = 0; x < width; x++) {
        sb.append(getDistance(y * width + x)).append(",");
      }
      sb.append("\n");
    }
    return sb.toString();
  }
}
