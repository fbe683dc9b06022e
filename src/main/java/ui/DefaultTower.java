package ui;

/**
 * Adds no members to ObjectManager.
 */
public final class DefaultTower extends ObjectManager {
}
