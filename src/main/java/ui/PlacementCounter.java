/*
 * One counter whose nextOrder returns the current value and then increments it, starting from 0.
 */
package ui;

/**
 * Hands out the placement order of towers, so a tower can be told from a later one on its tile.
 */
public final class PlacementCounter {
	public int nextId;

	public final int nextOrder() {
		return nextId++;
	}
}
