/*
 * A positioned game object whose components are its DepthObjectManager children. reset zeroes the
 * position, offset and angles and restores the scale and alpha factors to 1, so a pooled sprite
 * starts from defaults.
 */
package ui;

/**
 * Game object at a position, holding components that it runs in the order of their phase.
 */
public class Sprite extends DepthObjectManager {
	public final Vector2 position = new Vector2();
	/**
	 * Added to the position when drawn.
	 */
	public final Vector2 offset = new Vector2();
	public float angle;
	public float angleOffset;
	public float scaleFactor = 1f;
	public float alphaFactor = 1f;

	public final void addComponent(GameComponent component) {
		addObject(component);
	}

	public final <T> T getComponent(Class<T> type) {
		return findObject(type);
	}

	@Override
	public void reset() {
		super.reset();
		position.setZero();
		offset.setZero();
		angle = 0f;
		angleOffset = 0f;
		scaleFactor = 1f;
		alphaFactor = 1f;
	}
}
