/*
 * Holds the live state of one level: the tower manager, three creep lists, the tile board and two
 * DistanceMaps over that board. activeField is the map creeps follow. pendingField is scratch
 * space for trial placements. placeTower writes the tower's 2x2 footprint, recomputes pendingField
 * and commits only if every spawn route tile and every walking creep still reaches an exit. On
 * commit it retargets creeps heading into the footprint and swaps the two maps. Pixel positions
 * map to tiles through the integer tileSize.
 */
package ui;

import com.privemex.td.game.GameEventListener;
import com.privemex.td.game.labyrinth.towers.TowerAttribute;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Stores information about level's structure.
 * Towers are placed here, creeps and projectiles are tracked too.
 */
public final class Labyrinth extends GameObject {
  public TowerManager towers = new TowerManager();
  public final CreepList creeps = new CreepList(false, false);
  public final CreepList projectiles = new CreepList(false, false);
  public final CreepList effects = new CreepList(true, true);
  public final TileGrid grid;
  private final int width;
  private final int height;
  public final int spawnCount;
  public final TileBoard layout;
  /**
   * Recomputed only inside placeTower, so its contents are stale between placements.
   */
  private DistanceMap pendingField;
  /**
   * Read by isReachable, isExitReachable and getExitDistance. It is recomputed in place by
   * sellTower.
   */
  public DistanceMap activeField;
  public final int tileSize;
  public final float mapHeightPx;
  public final float mapWidthPx;
  public final int[] entryTiles;
  /**
   * Maps a tile index to its position in entryTiles. Tiles that are not entry tiles keep the
   * default 0, the same value as the first entry.
   */
  public final int[] entryIndex;
  /**
   * Reset every update, so getMinWaveIndex scans the creep lists at most once per frame.
   */
  int cachedMinWave = Integer.MAX_VALUE;

  public Labyrinth(TileGrid grid, float heightPx) {
    this.grid = grid;
    width = grid.getWidth();
    height = grid.getHeight();
    spawnCount = grid.getSpawnCount();
    layout = new TileBoard(width, height, grid);
    // Both maps share this.layout. Only the active one is computed here, because placeTower
    // recomputes the pending one before reading it.
    pendingField = new DistanceMap(grid, this.layout);
    activeField = new DistanceMap(grid, layout);
    activeField.recompute();
    // Integer tile size from the pixel extent over the tile rows. For example, heightPx = 480 and height
    // 15 give 32 px.
    this.tileSize = (int) (heightPx / height);
    // Truncating tileSize can leave the map smaller than heightPx. For example, 490 / 15 gives 32,
    // so the map is 480 px high.
    this.mapHeightPx = this.tileSize * height;
    this.mapWidthPx = this.tileSize * width;
    this.entryTiles = this.grid.getEntryTiles();
    this.entryIndex = new int[grid.getTileCount()];
    for (int i = 0; i < this.entryTiles.length; i++) {
      entryIndex[entryTiles[i]] = i;
    }
  }

  /**
   * Calls processQueues on each manager, in the same order that update uses.
   */
  public final void clearAll() {
    towers.processQueues();
    creeps.processQueues();
    projectiles.processQueues();
    this.effects.processQueues();
  }

  @Override
  public final void update(float dt) {
    cachedMinWave = Integer.MAX_VALUE;
    towers.update(dt);
    creeps.update(dt);
    projectiles.update(dt);
    this.effects.update(dt);
  }

  @Override
  public final void reset() {
    super.reset();
    towers.reset();
    creeps.reset();
    projectiles.reset();
    this.effects.reset();
    // Tiles track which creeps stand on them, so the board must be emptied along with the lists.
    for (Tile t : layout.tiles) {
      t.clearCreeps();
    }
  }

  public static void noop() {
  }

  /**
   * Writes into out and returns it. For example, tile 23 with width 10 and tileSize 32 is x = 3, y
   * = 2, giving the centre (112, 80).
   */
  public final Vector2 tileCenter(int tile, Vector2 out) {
    int x = tile % layout.width;
    int y = tile / layout.width;
    out.set((x + 0.5f) * tileSize, (y + 0.5f) * tileSize);
    return out;
  }

  /**
   * True only when the tile's key is 0 in this spawn's active field, which holds for the exit
   * tiles the field was seeded with.
   */
  public final boolean isExitReachable(int spawnIndex, int tile) {
    return activeField.fields[spawnIndex].isExit(tile);
  }

  public final boolean isReachable(int spawnIndex, int tile) {
    return activeField.fields[spawnIndex].isReachable(tile);
  }

  /**
   * Returns distance to the nearest exit
   */
  public final float getExitDistance(int spawnIndex, int tile) {
    TileFlowField field = activeField.fields[spawnIndex];
    // The result is discarded. The call throws IllegalArgumentException for an out-of-range tile
    // before the array read below.
    field.isReachable(tile);
    // Keys count 100 per straight tile. For example, key 241 (one straight step and one diagonal
    // step) with tileSize 32 gives 77.12 px. An unreached tile yields Integer.MAX_VALUE scaled the
    // same way.
    return field.nodes[tile].key * (float) tileSize / 100f;
  }

  /**
   * Clamps each axis to the grid. For example, with tileSize 32, width 10 and height 15, the point
   * (-5, 1000) gives column 0 and row 14, so tile 140.
   */
  public final int tileAt(Vector2 pt) {
    return (Math.min(Math.max(0, (int) (pt.getX() / tileSize)), width - 1) +
        Math.min(Math.max(0, (int) (pt.getY() / tileSize)), height - 1) * width);
  }

  public final boolean containsPoint(Vector2 point) {
    return point.inRect(tileSize, tileSize, mapWidthPx - tileSize, mapHeightPx - tileSize);
  }

  /**
   * The tile is the top-left of a 2x2 footprint. x must lie in 1..width-3 and y in 1..height-3, so
   * the footprint never touches the border ring. All four tiles must be unreserved.
   */
  public final boolean canPlaceTower(int tile) {
    TileBoard layout = this.layout;
    int x = tile % layout.width;
    int y = tile / layout.width;
    boolean insideBorder = x > 0 && x + 1 < layout.width - 1 && y > 0 && y + 1 < layout.height - 1;
    return insideBorder && !layout.tiles[tile].isReserved() &&
        !layout.tiles[tile + 1].isReserved() &&
        !layout.tiles[layout.width + tile].isReserved() &&
        !layout.tiles[layout.width + tile + 1].isReserved();
  }

  /**
   * Returns null when the tile is invalid, the type is unaffordable, or the tower would cut off a
   * spawn route or a walking creep. On success it charges the price and returns the registered
   * tower.
   */
  public final Tower placeTower(TowerType type, int tile) {
    if (canPlaceTower(tile)) {
      if (canAfford(type)) {
        Tower tower = TowerFactory.create(type, true);
        TileBoard layout = this.layout;
        tower.place(tile, true);
        // The footprint is written to the board before the recompute so that the pending field
        // treats these four tiles as occupied.
        layout.setTower(tower, tile);
        layout.setTower(tower, tile + 1);
        layout.setTower(tower, tile + layout.width);
        layout.setTower(tower, tile + layout.width + 1);
        pendingField.recompute();
        boolean isBlocked = false;
        DistanceMap pending = this.pendingField;
        DistanceMap active = this.activeField;
        // Every tile of each spawn's route must stay reachable in that spawn's own field; the |=
        // keeps any failure.
        for (int i = 0; i < pending.fields.length; i++) {
          int[] spawnRouteIndices = pending.grid.getSpawnRoute(i);
          for (int routeTile : spawnRouteIndices) {
            isBlocked |= !pending.fields[i].isReachable(routeTile);
          }
        }
        if (!isBlocked) {
          // Per-creep check. A creep with no destination (-1), or whose destination is still
          // reachable, is fine. A creep heading into the footprint is fine if its departure tile
          // is still reachable, or if stepping along the active field from its destination leaves
          // the footprint on a tile that is still reachable. Anything else blocks the placement.
          GameObject[] creeps = this.creeps.toArray();
          for (int i = 0, count = this.creeps.size(); i < count; i++) {
            BaseCreep base = (BaseCreep) creeps[i];
            int creepSpawnIndex = base.getRouteIndex();
            TileFlowField pendingFlow = pending.fields[creepSpawnIndex];
            int depTile = base.getDepartureTile();
            int destTile = base.getDestinationTile();
            if (destTile == -1 || pendingFlow.isReachable(destTile)) {
              continue;
            }
            if (layout.occupies(tower, destTile)) {
              int spawnIndex = base.getRouteIndex();
              TileFlowField activeFlow = active.fields[spawnIndex];
              if (depTile != -1 && pendingFlow.isReachable(depTile)) {
                continue;
              }
              do {
                // Uses the active field because the destination is occupied in the pending one.
                // The loop repeats until the step lands outside the tower.
                destTile = activeFlow.pickExit(destTile);
              } while (layout.occupies(tower, destTile));
              if (pendingFlow.isReachable(destTile)) {
                continue;
              }
            }
            isBlocked = true;
            break;
          }
        }
        if (!isBlocked) {
          GameContext.instance.gameState.addCash(-(getPrice(type)));
          DistanceMap activeMap = this.activeField;
          DistanceMap pendingMap = this.pendingField;
          TileBoard board = layout;
          // Gathers the creeps standing on all four footprint tiles into one list before any of
          // them is retargeted.
          List<AbstractMovingCreep> footprintCreeps = Lists.newArrayListWithCapacity(20);
          int towerTile = tower.tile;
          TileBoard.copyCreeps(board.tiles[towerTile].creeps, footprintCreeps);
          TileBoard.copyCreeps(board.tiles[towerTile + 1].creeps, footprintCreeps);
          TileBoard.copyCreeps(board.tiles[board.width + towerTile].creeps, footprintCreeps);
          TileBoard.copyCreeps(board.tiles[board.width + towerTile + 1].creeps, footprintCreeps);
          for (AbstractMovingCreep c : footprintCreeps) {
            BaseCreep base = (BaseCreep) c;
            int depTile = base.getDepartureTile();
            int desTile = base.getDestinationTile();
            // Only creeps whose destination lies inside the new tower are retargeted; all other
            // creeps keep their current step.
            if (layout.occupies(tower, desTile)) {
              int spawnIndex = base.getRouteIndex();
              TileFlowField pendingFlow = pendingMap.fields[spawnIndex];
              // A creep that can still use its departure tile turns toward that tile's next step
              // in the pending field, or stays on it when it is itself an exit.
              if (depTile != -1 && pendingFlow.isReachable(depTile)) {
                if (!pendingFlow.isExit(depTile)) {
                  desTile = pendingFlow.pickExit(depTile);
                } else {
                  desTile = depTile;
                }
              } else {
                TileFlowField activeFlow = activeMap.fields[spawnIndex];
                do {
                  desTile = activeFlow.pickExit(desTile);
                } while (layout.occupies(tower, desTile));
                // The per-creep check above accepted the placement only when this holds, so
                // reaching the throw means the two branches disagree.
                if (!pendingFlow.isReachable(desTile)) {
                  throw new IllegalStateException("Exit not reachable, out of sync with isPlacementNonBlocking()");
                }
              }
              base.retarget(desTile);
            }
          }
          // pendingField now holds distances for the board with the tower and becomes active. The
          // old active map becomes scratch until the next placement recomputes it.
          DistanceMap tmp = this.pendingField;
          this.pendingField = this.activeField;
          this.activeField = tmp;
          towers.addObject(tower);
          tower.onAdded();
          GameContext.instance.events.notifyTowerPlaced(tower);
          return tower;
        }
        // Rollback path: the footprint is removed from the board and the tower object released;
        // nothing was charged.
        layout.removeTower(tile);
        tower.release();
      }
    }
    return null;
  }

  private int getPrice(TowerType type) {
    // Price is the level-0 Price stat, truncated to int.
    return (int) GameContext.instance.towerBalance.getStat(type, 0, TowerAttribute.Price);
  }

  public final boolean canAfford(TowerType type) {
    // Cash equal to the price is enough.
    return GameContext.instance.gameState.cash >= getPrice(type);
  }

  public final void sellAll() {
    // Sells each tower through sellTower, so every refund, recompute and removal event happens per
    // tower.
    ObjectList<GameObject> objects = towers.objects;
    for (int i = 0; i < objects.size(); i++) {
      Tower tower = (Tower) objects.get(i);
      sellTower(tower.tile);
    }
  }

  public final void sellTower(int tile) {
    Tower tower = layout.removeTower(tile);
    GameContext.instance.gameState.addCash(tower.getSellValue());
    towers.scheduleRelease(tower);
    // The active map is recomputed directly, with no blocking check, since the tower has already
    // left the board.
    activeField.recompute();
    tower.onRemoved();
    EventManager eventManager = GameContext.instance.events;
    // Listeners are notified from last to first.
    for (int i = eventManager.listeners.size() - 1; i >= 0; i--) {
      GameEventListener listener = eventManager.listeners.get(i);
      listener.onTowerRemoved(tower);
    }
  }

  /**
   * Routes a creep to a list by type. A BaseCreep goes to creeps, unless it is a HalfFlyingCreep
   * that is currently flying, which goes to effects. A FlyingCreep goes to effects and an AntCreep
   * to projectiles. Any other type throws.
   */
  public final void addEntity(Creep creep) {
    if (creep instanceof BaseCreep) {
      if (creep instanceof HalfFlyingCreep && creep.isFlying) {
        effects.addObject(creep);
      } else {
        creeps.addObject(creep);
      }
    } else if (creep instanceof FlyingCreep) {
      effects.addObject(creep);
    } else if (creep instanceof AntCreep) {
      projectiles.addObject(creep);
    } else {
      throw new RuntimeException("errr");
    }
  }

  public final void addToTile(int tile, AbstractMovingCreep creep) {
    layout.tiles[tile].addCreep(creep);
  }

  public final void removeFromTile(int tile, AbstractMovingCreep creep) {
    layout.tiles[tile].removeCreep(creep);
  }

  /**
   * Writes the unit vector pointing from the border into the map. Columns are tested before rows,
   * so the corner tile (0, 0) gives (1, 0). An interior tile throws.
   */
  public final void getEntranceDirection(int tile, Vector2 pos) {
    int x = tile % this.layout.width;
    int y = tile / this.layout.width;
    if (x == 0) {
      pos.set(1, 0);
    } else if (x == width - 1) {
      pos.set(-1, 0);
    } else if (y == 0) {
      pos.set(0, 1);
    } else if (y == height - 1) {
      pos.set(0, -1);
    } else {
      throw new IllegalArgumentException("Unsupported enter tile");
    }
  }

  /**
   * The same border rule, negated so the vector points out of the map.
   */
  public final void getExitOffset(int tile, Vector2 c) {
    getEntranceDirection(tile, c);
    c.scale(-1, -1);
  }

  /**
   * Towers are not counted; only the three creep lists must be empty.
   */
  public final boolean isEmpty() {
    return effects.size() == 0 && creeps.size() == 0 && projectiles.size() == 0;
  }

  public final Tower getTower(int tile) {
    return layout.tiles[tile].getTower();
  }

  /**
   * Sums creep counts over x in centerX-1..centerX and y in centerY-1..centerY, clipped at 0. For
   * example, tile (3, 2) covers the four tiles with x 2..3 and y 1..2, while tile (0, 0) covers
   * only itself.
   */
  public final int getTileWeight(int tile) {
    int centerX = tile % layout.width;
    int centerY = tile / layout.width;
    int sx = Math.max(centerX - 1, 0);
    int sum = 0;
    for (int x = sx; x < centerX + 1 && x < width; x++) {
      int sy = Math.max(centerY - 1, 0);
      for (int y = sy; y < centerY + 1 && y < height; y++) {
        sum += layout.tiles[layout.index(x, y)].creepCount();
      }
    }
    return sum;
  }

  public final int getMinWaveIndex() {
    if (cachedMinWave == Integer.MAX_VALUE) {
      // Returns the lowest waveIndex among live creeps, capped by the next wave and the last wave
      // index. The cap keeps the result below Integer.MAX_VALUE, so the cache holds until the next
      // update.
      int id = Math.min(GameContext.instance.gameState.waveIndex, GameContext.instance.gameDefinition.scenario.waves.length - 1);
      Labyrinth levelData = GameContext.instance.levelData;
      // Reads the creep lists through GameContext.instance.levelData rather than this instance.
      GameObject[] items = levelData.effects.toArray();
      // Example: waveIndex 7 with 5 waves caps id at 4, and live creeps from waves 2 and 3 then
      // bring it down to 2.
      for (int i = 0, count = levelData.effects.objects.size(); i < count; i++) {
        Creep c = (Creep) items[i];
        id = Math.min(id, c.waveIndex);
      }
      items = levelData.creeps.toArray();
      for (int i = 0, count = levelData.creeps.objects.size(); i < count; i++) {
        Creep c = (Creep) items[i];
        id = Math.min(id, c.waveIndex);
      }
      items = levelData.projectiles.toArray();
      for (int i = 0, count = levelData.projectiles.objects.size(); i < count; i++) {
        Creep c = (Creep) items[i];
        id = Math.min(id, c.waveIndex);
      }
      cachedMinWave = id;
    }
    return cachedMinWave;
  }
}
