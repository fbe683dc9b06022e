/*
 * Action menu that opens around a selected tower with upgrade, sell and info buttons. show places
 * each button at its preferred slot around the tower and moves any that are mostly off screen to
 * free slots; hide releases the range display and disables input. The listeners and conditions
 * created here read the menu's selectedTower and context. The stateMachine node is the registered
 * gesture target for the buttons and is enabled only while the menu is open.
 */
package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

public final class TowerActionMenu extends Sprite {
    static float pulseAlpha = 1.2f;
    static int pulseCycles = 2;
    static int pulseDurationMs = 1800;

    /**
     * Eight candidate button offsets from the tower centre, four sides then four diagonals; a slot
     * number indexes this array.
     */
    final Vector2[] offsets = {
            new Vector2(-65f, 0f),
            new Vector2(65f, 0f),
            new Vector2(0f, -65f),
            new Vector2(0f, 65f),

            new Vector2(-65f, -65f),
            new Vector2(65f, -65f),
            new Vector2(65f, 65f),
            new Vector2(-65f, 65f),
    };

    /**
     * Marks which slots are still available during layout in show; it is rebuilt on each call.
     */
    private final boolean[] slotFree = new boolean[offsets.length];

    private final ConditionalEffectNode upgradeButton;
    private final ConditionalEffectNode sellButton;
    private final ConditionalEffectNode infoButton;

    private final TowerEditTreeNode stateMachine;

    /**
     * Buttons in layout order; this order also decides which off-screen button claims free slots
     * first.
     */
    private final ConditionalEffectNode[] buttons = new ConditionalEffectNode[3];

    private boolean open;
    Tower selectedTower;
    boolean sellPending;

    public TowerActionMenu(int[] maxUpgradesPerType) {
        sellButton = new ConditionalEffectNode(this,
                30,
                1,
                "Sell",
                true,
                true,
                Drawable.buttonEditSell,
                Drawable.buttonEditSellLong,
                false);
        sellButton.addListener(new ActionSellListener(this));
        sellButton.setLevelProvider(new SellValueProvider(this));

        upgradeButton = new ConditionalEffectNode(this,
                30,
                0,
                "Upgrade",
                true,
                true,
                Drawable.buttonEditUpgrade,
                Drawable.buttonEditUpgradeLong,
                true);
        upgradeButton.addListener(new ActionUpgradeListener(this));
        upgradeButton.setLevelProvider(new UpgradeValueProvider(this));
        upgradeButton.setEnableCondition(new UpgradeAffordableCheck(this, maxUpgradesPerType));
        upgradeButton.setPulseCondition(new ActionConfirmCheck(this));

        infoButton = new ConditionalEffectNode(this,
                30,
                2,
                "Info",
                true,
                false,
                Drawable.buttonEditInfo,
                false);
        infoButton.addListener(new ActionInfoListener(this));

        // One condition instance serves both sell and info, since it reads only the given tower
        // and the info panel.
        ActionVisibleCheck visibleCondition = new ActionVisibleCheck(this);
        upgradeButton.setEnableCondition(new UpgradeVisibleCheck(this, maxUpgradesPerType));
        sellButton.setEnableCondition(visibleCondition);
        infoButton.setEnableCondition(visibleCondition);

        addObject(upgradeButton);
        addObject(sellButton);
        addObject(infoButton);

        buttons[0] = upgradeButton;
        buttons[1] = sellButton;
        buttons[2] = infoButton;

        stateMachine = new TowerEditTreeNode(this, sellButton, upgradeButton, infoButton);
        // Starts disabled so the menu takes no touches until show is called.
        stateMachine.enabledFlag = false;

        context.events.addListener(new PanelSelectionListener(this));
    }

    public void show(Tower tower) {
        this.selectedTower = tower;
        position.set(tower.position);
        // Attaches a pooled range component; hide later schedules it for release.
        tower.addComponent(GameContext.instance.pools.acquire(RangeComponent.class));

        open = true;
        stateMachine.enabledFlag = true;
        // Resets sellPending left over from any earlier opening.
        sellPending = false;

        context.towerInfoHud.setTower(selectedTower);
        SoundEffects.play(SoundEffects.TOWER_MENU_OPENED);

        // Layout
        final Vector2 corner = position;
        boolean[] positions = slotFree;
        // All slots start free, then each button's preferred slot is marked as taken.
        for (int i = 0; i < positions.length; i++) {
            positions[i] = true;
        }

        for (int i = 0; i < buttons.length; i++) {
            ConditionalEffectNode b = buttons[i];
            // Each button recomputes its position from the tower centre before its slot is
            // selected.
            b.setMirrorCorner(corner);
            b.selectSlot(b.slot);
            positions[b.slot] = false;
        }

        // move buttons that are off screen to the first free slot where they fit
        int freeSpaceIndex = 0;
        // A button with less than 90% of its square on screen tries the free slots in index order,
        // and freeSpaceIndex is not reset between buttons. For example, if slots 0 to 2 are taken
        // and the upgrade button is clipped, it tries slot 3, then 4, and so on. Every tried slot
        // stays taken, and if none fits, the button stays at the last slot it tried.
        for (int c = 0; c < buttons.length; c++) {
            ConditionalEffectNode b = buttons[c];
            if (!b.isOnScreenBig()) {
                for (; freeSpaceIndex < positions.length; freeSpaceIndex++) {
                    if (positions[freeSpaceIndex]) {
                        positions[freeSpaceIndex] = false;
                        b.selectSlot(freeSpaceIndex);
                        if (b.isOnScreenBig()) {
                            break;
                        }
                    }
                }
            }
        }
    }

    public void hide() {
        // Acts only while open, so calling hide again, or before any show as TowerMenu does, does
        // nothing.
        if (open) {
            Tower tower = selectedTower;
            int s = tower.objects.size();
            for (int i = 0; i < s; i++) {
                GameObject child = tower.objects.get(i);
                // Skips components already queued so none is scheduled twice; every range
                // component on the tower is released, not only the one show added.
                if (child instanceof RangeComponent && !tower.releaseQueue.contains(child)) {
                    tower.scheduleRelease(child);
                }
            }

            selectedTower = null;
            open = false;
            stateMachine.enabledFlag = false;
        }
    }

    /**
     * A touch outside the menu also closes the tower's info panel.
     */
    void onOutsideTouch() {
        context.towerInfoHud.setVisible(false);
    }

    public void register(GestureInput input) {
        input.addTarget(stateMachine, 20);
    }

    public Tower getTower() {
        return selectedTower;
    }

    public boolean isShown() {
        return open;
    }

    public void onStateChanged(boolean selectState) {
        // sellPending is cleared whenever selectState is false; a true state leaves it unchanged.
        if (sellPending && !selectState) {
            sellPending = false;
        }
    }

}
