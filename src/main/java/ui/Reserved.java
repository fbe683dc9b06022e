/*
 * Final class with no members, so it carries no state or behavior.
 */
package ui;

public final class Reserved {
}
