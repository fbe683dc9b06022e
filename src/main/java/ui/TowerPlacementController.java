/*
 * Drives drag-to-place of towers. setTowerType builds a preview tower with tint and range
 * components. onDrag moves the preview tile by tile and records when the last tile change
 * happened. placeTower drops the preview and tries a real placement, reporting any failure reason
 * through the GameContext events. While the preview is held, update recolours it every frame.
 * setTowerType must be called before onDrag, which uses the preview without a null check, and
 * after placeTower or cancel the preview is gone until setTowerType builds a new one.
 */
package ui;

import android.os.SystemClock;

import com.privemex.td.game.GameEventListener;
import com.privemex.td.game.labyrinth.towers.TowerType;

public final class TowerPlacementController
extends GameObject {
    private TowerType towerType;
    private Tower preview;
    private boolean held = false;
    private final Vector2 tmpVector = new Vector2();

    @Override
    public final void update(float dt) {
        if (this.held) {
            boolean tileFree = GameContext.instance.levelData.canPlaceTower(this.preview.tile);
            boolean affordable = GameContext.instance.gameState.cash >= this.preview.getPrice();
            // The tint has one colour for a free tile and another for a blocked one. The range
            // colour has three cases: free and affordable, free but too costly, and blocked.
            this.preview.getComponent(TintComponent.class).setColor(tileFree ? -1 : -7829368);
            this.preview.getComponent(RangeComponent.class).setColor(tileFree ? (affordable ? -1 : 16729344) : -65536);
            // A zero time step refreshes the preview without advancing it.
            this.preview.update(0.0f);
        }
    }

    public final void setTowerType(TowerType towerType) {
        // The preview is rebuilt only when the tower type changes, so selecting the same tower
        // again keeps the existing preview.
        if (this.preview == null || this.preview.type != towerType) {
            if (this.preview != null) {
                this.clearPreview();
            }
            this.towerType = towerType;
            this.preview = TowerFactory.create(towerType, false);
            this.preview.addComponent(GameContext.instance.pools.acquire(TintComponent.class));
            this.preview.addComponent(GameContext.instance.pools.acquire(RangeComponent.class));
        }
    }

    public final void cancel() {
        this.held = false;
        this.clearPreview();
    }

    public final void onDrag(Vector2 point) {
        int tile = this.computeTile(point);
        // The first drag event starts a hold and places the preview with no recorded move, so
        // lastDelta is 0.
        if (!this.held) {
            this.held = true;
            this.cachedTile = tile;
            this.lastDelta = 0L;
            this.pressTime = SystemClock.uptimeMillis();
            this.preview.place(tile, false);
            return;
        }
        if (this.preview.tile != tile) {
            // On each tile change, the tile being left and the time since the previous change are
            // kept for the quick-release check in placeTower.
            this.cachedTile = this.preview.tile;
            this.lastDelta = SystemClock.uptimeMillis() - this.pressTime;
            this.pressTime = SystemClock.uptimeMillis();
            this.preview.place(tile, false);
        }
    }

    private int computeTile(Vector2 point) {
        ActivityHolder.camera.screenToWorld(point, this.tmpVector);
        float tileSize = GameContext.instance.levelData.tileSize;
        // Shifts the sampled point by -1 and -0.25 tiles: with a tileSize of 40, that is -40 and
        // -10.
        this.tmpVector.translate(offsetX * tileSize, offsetY * tileSize);
        return GameContext.instance.levelData.tileAt(this.tmpVector);
    }

    public final boolean isOverBoard(Vector2 point) {
        ActivityHolder.camera.screenToWorld(point, this.tmpVector);
        return GameContext.instance.levelData.containsPoint(this.tmpVector);
    }

    public final void placeTower(Vector2 point) {
        this.held = false;
        // With maxDelayMs 100 and speedFactor 3: a release 20 ms after a move that took 90 ms
        // gives 90 > 60, so the earlier cachedTile is used. A release after 40 ms gives 90 < 120,
        // so the release point is used.
        long heldMs = SystemClock.uptimeMillis() - this.pressTime;
        // A quick release right after a fast move keeps the tile from before that move.
        int tile = heldMs < (long)maxDelayMs && this.lastDelta > (long)speedFactor * heldMs && this.lastDelta > 0 ? this.cachedTile : this.computeTile(point);
        this.clearPreview();
        TileBoard grid = GameContext.instance.levelData.layout;
        // Tiles are numbered row by row: on a board 12 wide, tile 27 is column 3, row 2.
        int column = tile % grid.width;
        int row = tile / grid.width;
        // The outer ring of the board is refused, so only columns 1 to width-2 and rows 1 to
        // height-2 qualify.
        boolean inside = column > 0 && column < grid.width - 1 && row > 0 && row < grid.height - 1;
        if (inside) {
            // Checks run in order: occupied, then gold, then the placement itself. A null result
            // from placeTower is reported as the creeps being blocked.
            if (GameContext.instance.levelData.canPlaceTower(tile)) {
                if (GameContext.instance.levelData.canAfford(this.towerType)) {
                    if (GameContext.instance.levelData.placeTower(this.towerType, tile) != null) {
                        SoundEffects.play(SoundEffects.TOWER_PLACED);
                        return;
                    }
                    GameContext.instance.events.reportFailure(GameEventListener.TowerPlacementFailed.CREEP_BLOCKED);
                    return;
                }
                GameContext.instance.events.reportFailure(GameEventListener.TowerPlacementFailed.NOT_ENOUGH_GOLD);
                return;
            }
            GameContext.instance.events.reportFailure(GameEventListener.TowerPlacementFailed.OCCUPIED);
            return;
        }
        GameContext.instance.events.reportFailure(GameEventListener.TowerPlacementFailed.OUTSIDE_LABYRINTH);
    }

    private void clearPreview() {
        if (this.preview != null) {
            // Nulling the field after release makes a later setTowerType build a fresh preview.
            this.preview.release();
            this.preview = null;
        }
    }

    @Override
    public final void reset() {
        super.reset();
        if (this.preview != null) {
            this.preview.release();
        }
    }

    public final boolean isHeld() {
        return this.held;
    }

    /**
     * Quick-release tuning: a release within maxDelayMs of the last tile change snaps back to
     * cachedTile when that change took more than speedFactor times the hold.
     */
    private static int maxDelayMs = 100;
    private static int speedFactor = 3;
    /**
     * Touch offsets in tiles, applied by computeTile before the tile lookup.
     */
    private static float offsetX = -1.0f;
    private static float offsetY = -0.25f;
    private long pressTime;
    private long lastDelta;
    private int cachedTile;

}
