/*
 * Callbacks for drawing frames, resizing and creating a GL surface.
 */
package ui;

import javax.microedition.khronos.opengles.GL10;

public interface GlRenderer {
	void drawFrame(GL10 gl);

	void resize(GL10 gl, int width, int height);

	void createSurface(GL10 gl, GlConfig config);
}
