/*
 * Ties a bounds button to a list of pending clear entries. The constructor reads the global
 * GameContext, so that instance must exist first. It registers a ClearButtonAction on the panel
 * and a ClearButtonListener on the game events, and hands both this handler. The public fields are
 * the state those listeners share.
 */
package com.privemex.td.game.components.buttons;

import com.privemex.td.game.GameEventListener;
import com.google.common.collect.Lists;

import ui.BoundsButton;
import ui.ButtonListener;
import ui.ClearButtonAction;
import ui.ClearButtonListener;
import ui.ClearEntry;
import ui.GameContext;

import java.util.List;

public final class ClearButtonHandler {

    public static enum Action {
        ADDED, UPGRADED, REMOVED, NONE
    }

    public float timer;
    public final BoundsButton panel;
    public boolean dirty;
    public List<ClearEntry> pendingActions = Lists.newArrayList();
    /**
     * Kept so the same listener object stays linked to this handler for as long as the handler
     * exists.
     */
    private final ButtonListener buttonListener;
    private final GameEventListener gameListener;
    public boolean confirmed = false;

    public ClearButtonHandler(BoundsButton panel) {
        super();
        GameContext gameContext = GameContext.instance;
        this.panel = panel;
        buttonListener = new ClearButtonAction(this, gameContext);
        panel.addListener(buttonListener);
        gameListener = new ClearButtonListener(this);
        gameContext.events.addListener(gameListener);
    }

}
