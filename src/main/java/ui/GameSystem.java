/*
 * Base for game systems: each takes the shared GameContext and adds itself to its game layer on
 * construction, so that layer must already exist.
 */
package ui;

/**
 * A system of the current game. It joins the game layer when made, so it is updated every frame.
 */
public abstract class GameSystem extends GameObject {
	protected final GameContext dependencies = GameContext.instance;

	protected GameSystem() {
		dependencies.gameLayer.addObject(this);
	}
}
