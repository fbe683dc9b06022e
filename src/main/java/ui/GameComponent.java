/*
 * Makes a component's depth equal to its phase, so anything that orders Depthed objects by depth
 * orders components by phase.
 */
package ui;

/**
 * Part of a Sprite, which runs its components in the order of their phase.
 */
public abstract class GameComponent extends GameObject implements Depthed {
	/**
	 * A ComponentPhases ordinal.
	 */
	public int phase;

	@Override
	public final int getDepth() {
		return phase;
	}
}
