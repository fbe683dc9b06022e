/*
 * Listener for a tower button. A press toggles the button as GestureInput's hover target. Dragging
 * out of it previews its tower type on the board. Releasing outside places that tower. Board
 * points are moved up by two tile sizes and clamped at 0. Each placement path first ends
 * auto-build and sets the tower type.
 */
package ui;

import com.privemex.td.game.labyrinth.towers.TowerType;

public final class TowerDragHandler extends ButtonListenerAdapter {
    final GameContext game = GameContext.instance;
    /**
     * Reused for every shifted point to avoid allocation.
     */
    final Vector2 dragPoint = new Vector2();
    private final TowerType towerType;

    public TowerDragHandler(TowerType towerType) {
        this.towerType = towerType;
    }

    /**
     * Negative, so subtracting it raises y by two tiles.
     */
    public static float dragOffset() {
        return -GameContext.instance.levelData.tileSize * 2.0F;
    }


    @Override
    public final void onActivate(Clickable clickable, boolean pointerDown) {
        if (pointerDown) {
            // Pressing the button that is already the hover target deselects it.
            if (game.gestureInput.getHoverTarget() == clickable) {
                game.gestureInput.removeHoverTarget();
            } else {
                game.gestureInput.setHoverTarget(clickable);
            }
        }
    }

    @Override
    public final void onDragOut(Clickable clickable, Vector2 point) {
        if (game.gameState.isInteractive()) {
            game.gameState.endAutoBuild();
            game.towerPlacement.setTowerType(towerType);
            // With tileSize 32, a finger at y 100 becomes y 164. The clamp matters only for
            // negative results.
            dragPoint.set(point.getX(), Math.max(0, point.getY() - dragOffset()));
            game.towerPlacement.onDrag(dragPoint);
        }
        // Dragging out of a button that is not the current selection clears the selection.
        if (game.gestureInput.getHoverTarget() != clickable) {
            game.gestureInput.removeHoverTarget();
        }
    }

    @Override
    public final void onReleaseOutside(Vector2 point) {
        // When placing is not allowed, the preview is cancelled instead of placed.
        if (!game.gameState.isInteractive()) {
            game.towerPlacement.cancel();
            return;
        }
        game.gameState.endAutoBuild();
        game.towerPlacement.setTowerType(towerType);
        dragPoint.set(point.getX(), Math.max(0, point.getY() - dragOffset()));
        // The same shifted point is used for the off-board check.
        game.towerPlacement.placeTower(dragPoint);
        // Selection is dropped when the release is off the board.
        if (!game.towerPlacement.isOverBoard(dragPoint)) {
            game.gestureInput.removeHoverTarget();
        }
    }

    @Override
    public final void onRelease() {
        // A cancelled drag drops the preview and clears the selection.
        game.towerPlacement.cancel();
        game.gestureInput.removeHoverTarget();
    }
}
