package ui;

/**
 * Something the render queue draws with GlState.gl.
 */
public interface Renderable {
	/**
	 * @param x position in design units, camera already applied
	 * @param scale camera zoom, 1 without a camera
	 * @param scaleX pixels per design unit across
	 * @param scaleY pixels per design unit up
	 */
	void draw(float x, float y, float scale, float scaleX, float scaleY);
}
