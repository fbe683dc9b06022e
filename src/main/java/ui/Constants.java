/*
 * Holds one static int marker, zero until something assigns it.
 */
package ui;

public final class Constants {
	public static int MARKER;
}
