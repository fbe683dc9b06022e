/*
 * Hit-tests a touch against every placed tower instead of one fixed square, remembering the first
 * tower found.
 */
package ui;

public final class TowerSelectButton extends BoundsButton {
    private Tower selectedTower = null;

    public TowerSelectButton() {
        super(false,
                GameContext.instance.levelData.tileSize, Vector2.ZERO,
                "CommonTowerButton", true);
    }

    public Tower getSelectedTower() {
        return selectedTower;
    }

    @Override
    public boolean isInside(Vector2 point) {
        ObjectList<GameObject> objects = context.levelData.towers.objects;
        int s = objects.size();
        GameObject[] items = objects.toArray();
        for (int i = 0; i < s; i++) {
            Tower tower = (Tower) items[i];
            // Moves this button onto each tower in turn so the inherited square test checks that
            // tower; the button is left at the last tower tried.
            setMirrorCorner(tower.position);
            if (super.isInside(point)) {
                selectedTower = tower;
                return true;
            }
        }

        // A miss clears the selection, so getSelectedTower returns null afterwards.
        selectedTower = null;
        return false;
    }

}
