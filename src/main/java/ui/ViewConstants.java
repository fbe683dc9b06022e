/*
 * Holds one static flags value that any code can read or set.
 */
package ui;

public final class ViewConstants {
	public static int DEFAULT_FLAGS;
}
