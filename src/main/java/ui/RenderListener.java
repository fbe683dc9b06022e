package ui;

import javax.microedition.khronos.opengles.GL10;

/**
 * onGlReady follows surface creation; onViewportChanged runs with the GL bound.
 */
public interface RenderListener {
	void onGlReady(GL10 gl);

	void onViewportChanged(GL10 gl);
}
