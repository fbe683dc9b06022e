/*
 * Object manager for towers that adds nothing to ObjectManager.
 */
package ui;

public final class TowerManager extends ObjectManager {
}
