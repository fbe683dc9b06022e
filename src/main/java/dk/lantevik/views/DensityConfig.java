/*
 * Choices for scaling bitmaps to the screen density; only the default is declared.
 */
package dk.lantevik.views;

/**
 * How bitmaps are scaled to the screen density.
 */
public enum DensityConfig {
	DENSITY_DEFAULT
}
