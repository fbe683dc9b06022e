/*
 * Final class with no members, so it holds no state or behavior.
 */
package ui;

public final class ReservedBase {
}
