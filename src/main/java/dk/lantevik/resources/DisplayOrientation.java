/*
 * Screen orientation choices; LANDSCAPE is the only one declared.
 */
package dk.lantevik.resources;

public enum DisplayOrientation {
	LANDSCAPE
}
