/*
 * Static display settings shared by the app: default density and landscape orientation.
 */
package ui;

import dk.lantevik.resources.DisplayOrientation;
import dk.lantevik.views.DensityConfig;

public final class DisplayConfig {
	public static final DensityConfig density = DensityConfig.DENSITY_DEFAULT;
	public static final DisplayOrientation orientation = DisplayOrientation.LANDSCAPE;
}
