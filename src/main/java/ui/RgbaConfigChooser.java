/*
 * Passes 4 for each of the first three sizes, the depth, 16 or 0 depending on stencil, and a
 * trailing 0 to ComponentSizeChooser, then stores the requested RGB sizes in its inherited fields.
 */
package ui;

import dk.lantevik.opengl.GLSurfaceView;

public final class RgbaConfigChooser extends ComponentSizeChooser {
	final GLSurfaceView surfaceView;

	public RgbaConfigChooser(final GLSurfaceView surfaceView, final int redSize, final int greenSize, final int blueSize, final int depthSize, final boolean stencil) {
		super(surfaceView, 4, 4, 4, depthSize, stencil ? 16 : 0, 0);

		this.surfaceView = surfaceView;
		this.redSize = redSize;
		this.greenSize = greenSize;
		this.blueSize = blueSize;
	}
}
