/*
 * Holds the two enums of the scaled bitmap definitions; the private constructor keeps the class
 * itself from ever being instantiated.
 */
package dk.lantevik.resources;

/**
 * Kinds of the scaled bitmap definitions.
 */
public final class ScaledBitmapFactory {
	/** The screen dimension a variant's size refers to. */
	public enum Scale {
		HEIGHT
	}

	/** LONG textures are preloaded and kept; SHORT ones load on first use. */
	public enum LibraryType {
		LONG, SHORT
	}

	private ScaledBitmapFactory() {
	}
}
