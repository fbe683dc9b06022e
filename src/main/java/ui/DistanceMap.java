/*
 * Builds one TileFlowField per spawn, seeded with that spawn's exit route tiles, and recompute
 * fills every field with shortest distances from those exits over the shared TileBoard. Each field
 * runs its own Dijkstra search: it clears all slots, queues the exits at distance 0, then
 * repeatedly takes the lowest key and relaxes the free neighbours through TileFlowField.relax.
 * Occupied tiles are never relaxed into, so they keep the unreached key that isReachable tests
 * for. A straight step costs 100 and a diagonal step 141.
 */
package ui;

import java.util.NoSuchElementException;

/**
 * Holds one TileFlowField per spawn, each seeded from that spawn's exit route. All fields read the
 * same TileBoard, so tower changes show up on the next recompute.
 */
public final class DistanceMap {
  final TileGrid grid;

  public final TileFlowField[] fields;

  /**
   * Each field gets its spawn's exit route as its seed tiles, and every field reads the same
   * tileGrid board.
   */
  public DistanceMap(TileGrid grid, TileBoard tileGrid) {
    this.grid = grid;
    int spawnCount = grid.getSpawnCount();
    this.fields = new TileFlowField[spawnCount];
    for (int portal = 0; portal < spawnCount; portal++) {
      this.fields[portal] = new TileFlowField(grid.getWidth(), grid.getHeight(), tileGrid, grid.getExitRoute(portal));
    }
  }

  /**
   * Pre-computes all distance fields
   */
  public final void recompute() {
    for (int i = 0; i < fields.length; i++) {
      TileFlowField field = fields[i];
      int length = field.nodes.length;
      for (int k = 0; k < length; k++) {
        // Clearing both the slot and its next-tile set is needed because relax only enqueues a
        // slot whose key is still Integer.MAX_VALUE and appends to sets that would otherwise keep
        // entries from the previous run.
        field.nodes[k].clear();
        field.exitSets[k].size = 0;
      }
      // Exit tiles are queued at distance 0 whether or not they are occupied, which is what isExit
      // tests for.
      for (int id : field.exits) {
        field.queue.store(field.nodes[id], 0);
      }
      final int w = field.width;
      final int h = field.height;
      Tile[] tiles = field.layout.tiles;
      // Linear-scan priority queue: each pass takes the slot with the smallest key; on ties the
      // earliest position in the pool wins.
      while (!field.queue.pool.isEmpty()) {
        SlotPool queue = field.queue;
        Slot node;
        if (queue.pool.isEmpty()) {
          throw new NoSuchElementException("Heap is empty.");
        }
        else {
          Slot[] data = (Slot[]) queue.pool.getItems();
          int k = queue.pool.size();
          int ind = 0;
          int min = data[ind].key;
          for (int z = 1; z < k; z++) {
            int key = data[z].key;
            if (key < min) {
              min = key;
              ind = z;
            }
          }
          node = data[ind];
          queue.pool.removeAt(ind);
        }
        final int index = node.getId();
        final int dist = node.key;
        // Example with width 10: index 23 gives x = 3 and y = 2.
        int x = index % field.layout.width;
        int y = index / field.layout.width;
        // A diagonal costs 141 against 100 for a straight step, about 100 times the square root of
        // 2. With dist = 200, straight neighbours are offered 300 and diagonal ones 341.
        int laneDist = dist + 100;
        int diagDist = dist + 141;
        boolean hasRight = x + 1 < w;
        boolean top = y - 1 >= 0;
        boolean bottom = y + 1 < h;
        // Neighbour indices are computed before the bounds checks, but each one is only read once
        // its flag confirms it lies on the board.
        int left = index - 1;
        int right = index + 1;
        int up = index - w;
        int down = index + w;
        boolean hasLeft = x - 1 >= 0;
        // diagonal steps are only taken when the horizontal neighbour is free as well
        boolean leftFree = hasLeft && !tiles[left].isOccupied();
        if (leftFree) {
          field.relax(left, laneDist, index);
        }
        boolean rightFree = hasRight && !tiles[right].isOccupied();
        if (rightFree) {
          field.relax(right, laneDist, index);
        }
        // A diagonal also needs this vertical neighbour to be free, so a path never cuts the
        // corner of an occupied tile.
        if (top && !tiles[up].isOccupied()) {
          field.relax(up, laneDist, index);
          if (leftFree && !tiles[up - 1].isOccupied()) {
            field.relax(up - 1, diagDist, index);
          }
          if (rightFree && !tiles[up + 1].isOccupied()) {
            field.relax(up + 1, diagDist, index);
          }
        }
        if (bottom && !tiles[down].isOccupied()) {
          field.relax(down, laneDist, index);
          if (leftFree && !tiles[down - 1].isOccupied()) {
            field.relax(down - 1, diagDist, index);
          }
          if (rightFree && !tiles[down + 1].isOccupied()) {
            field.relax(down + 1, diagDist, index);
          }
        }
      }
    }
  }
}
