/*
 * Empty package-private class with no fields or methods.
 */
package ui;

final class Placeholder {
}
