/*
 * Declares an empty package-private class with no members.
 */
package ui;

final class Placeholder2 {
}
