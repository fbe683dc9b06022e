/*
 * One-method callback, so a hit can be passed as a lambda from Creep to boolean.
 */
package ui;

/**
 * Applies a tower's hit to one creep; true when the creep was hit.
 */
interface HitListener {
	boolean hit(Creep creep);
}
