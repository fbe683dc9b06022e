package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;

public final class TowerDragHandler extends ButtonListenerAdapter {
    final GameContext game = GameContext.instance;
    final Curve dragPoint = new Curve();
    private final TowerType towerType;

    public TowerDragHandler(TowerType towerType) {
        this.towerType = towerType;
    }

    /**
     * Negative, so subtracting it lifts the drag point. With a tileSize of 32 the tower is placed
     * 64 above the finger.
     */
    public static float dragThreshold() {
        return -GameContext.instance.levelData.tileSize * 2.0F;
    }


    @Override
    public final void onClick(Clickable clickable, boolean pointerDown) {
        if (pointerDown) {
            if (game.towerSelector.getSelected() == clickable) {
                game.towerSelector.clear();
            } else {
                game.towerSelector.select(clickable);
            }
        }
    }

    @Override
    public final void onPress(Clickable clickable, Curve point) {
        if (game.gameState.canPlace()) {
            game.gameState.endPlacement();
            game.towerFactory.select(towerType);
            // The lifted point is clamped to y 0 or above.
            dragPoint.set(point.x(), Math.max(0, point.y() - dragThreshold()));
            game.towerFactory.moveTo(dragPoint);
        }
        if (game.towerSelector.getSelected() != clickable) {
            game.towerSelector.clear();
        }
    }

    @Override
    public final void onDrag(Curve point) {
        // When placing is not allowed, the preview is cancelled instead of moved.
        if (!game.gameState.canPlace()) {
            game.towerFactory.cancel();
            return;
        }
        game.gameState.endPlacement();
        game.towerFactory.select(towerType);
        dragPoint.set(point.x(), Math.max(0, point.y() - dragThreshold()));
        game.towerFactory.placeAt(dragPoint);
        // Selection is dropped while the preview sits where the tower cannot be placed.
        if (!game.towerFactory.canPlaceAt(dragPoint)) {
            game.towerSelector.clear();
        }
    }

    @Override
    public final void onRelease() {
        // Release always cancels the preview and clears the selection, whether or not the last
        // position was valid.
        game.towerFactory.cancel();
        game.towerSelector.clear();
    }
}
