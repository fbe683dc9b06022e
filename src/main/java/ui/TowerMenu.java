/*
 * Builds the tower UI: the action menu, a button that finds the placed tower under a touch, and a
 * list button, all registered with the shared gesture input. Finding a tower opens the action menu
 * for it. Each update pauses the HUD panel unless the info panel is shown, the action menu is open
 * for a tower in rows 0 to 2, or the panel has an active item. It also passes the select button's
 * active state to the action menu.
 */
package ui;

public final class TowerMenu extends ObjectManager {
    final HudButtonPanel menuInput = new HudButtonPanel();

    public final TowerActionMenu towerMenuButtons;

    final TowerSelectButton selectButton;
    final CommonTowerButton towerList;

    public TowerMenu(int[] maxUpgradesPerType) {
        towerMenuButtons = new TowerActionMenu(maxUpgradesPerType);
        // Starts closed; hide does nothing here because the menu has not been opened.
        towerMenuButtons.hide();

        selectButton = new TowerSelectButton();
        selectButton.addListener(new TowerMenuBuyListener(this));

        towerList = new CommonTowerButton();
        towerList.addListener(new TowerMenuSelectListener(this));

        GestureInput input = context.gestureInput;
        input.addTarget(selectButton, 5);
        input.addTarget(towerList, 10);
        towerMenuButtons.register(input);

        menuInput.applyToAll(context.gestureInput);

        addObject(menuInput);
        addObject(towerMenuButtons);
        addObject(selectButton);
        addObject(towerList);
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        HudButtonPanel hud = menuInput;

        boolean busy = context.towerInfoHud.isVisible()
                || hasActiveTowerMenu()
                || hud.hasActiveItem();

        hud.setPaused(!busy);

        towerMenuButtons.onStateChanged(selectButton.isActive());
    }

    private boolean hasActiveTowerMenu() {
        return towerMenuButtons.isShown()
                && towerMenuButtons.getTower().tile / context.levelData.layout.width <= 2;
    }

    public void hideActionMenu() {
        towerMenuButtons.hide();
    }
}
