/*
 * Tracks a view onto a play area the size of the screen, using zoom, a top-left position and a
 * visible span of viewport divided by zoom. Every mutator ends in clampPosition. That method first
 * limits zoom to between getMinZoom and 2, then keeps the visible span inside bounds through
 * bounds plus screenSize. screenToWorld maps screen coordinates using the same position and zoom.
 */
package ui;

public final class Camera extends GameObject {
	public float zoom = 1f;

	public final Vector2 origin = new Vector2();
	public final Vector2 viewport = new Vector2();
	public final Vector2 screenSize = new Vector2();
	public final Vector2 bounds = new Vector2();
	public final Vector2 anchor = new Vector2();
	public final Vector2 position = new Vector2();

	public Camera() {
		GameSettings s = ActivityHolder.settings;
		float pw = s.screenWidth;
		float ph = s.screenHeight;
		// The sums catch infinity or NaN in either size; zero is rejected because getMinZoom
		// divides by screenSize.
		if (Float.isInfinite(pw + ph) || Float.isNaN(pw + ph) || pw == 0 || ph == 0) {
			throw new IllegalStateException("Invalid screen sizes: " + pw + "x" + ph);
		}

		viewport.set(pw, ph);
		origin.set(0, 0);
		screenSize.set(pw, ph);
	}

	@Override
	public final void update(final float dt) {
		//do nothing
	}

	public final void resetView() {
		GameSettings s = ActivityHolder.settings;
		if (0 >= s.screenWidth || 0 >= s.screenHeight || Float.isNaN(0)) {
			throw new IllegalArgumentException("Invalid viewport: " + 0.0f + "," + 0.0f + ", game: " + s.getScreenSize());
		}
		this.origin.set(0, 0);
		clampPosition();
	}

	public final Vector2 getViewport() {
		return new Vector2(this.viewport);
	}

	public final void setViewport(float w, float h) {
		GameSettings s = ActivityHolder.settings;
		if (w <= 0 || h <= 0 || w > s.screenWidth || h > s.screenHeight || Float.isNaN(w + h)) {
			throw new IllegalArgumentException("Invalid viewport dims: " + w + "," + h + ", game: " + s.getScreenSize());
		}
		this.viewport.set(w, h);
		this.clampPosition();
	}

	public final float getMinZoom() {
		// With the viewport equal to the screen both ratios are 1, so the minimum zoom is 1; a
		// 400x240 viewport on an 800x480 screen gives 0.5.
		return Math.max(0.5f, Math.max(viewport.getX() / screenSize.getX(), viewport.getY() / screenSize.getY()));
	}

	public final void setZoom(final float value) {
		zoom = value;
		clampPosition();
	}

	public final void centerOn(final Vector2 coordinate) {
		// Subtracts half the visible area (viewport / zoom) so the coordinate lands in the middle.
		position.set(coordinate).addScaled(-0.5f / zoom, viewport);
		clampPosition();
	}

	public final void setPosition(final Vector2 value) {
		// Offsets the current position by value rather than replacing it, then clamps.
		position.add(value);
		clampPosition();
	}

	public final void zoomAround(final Vector2 world, final float newZoom, final Vector2 zoomScreen) {
		final float nz = MathUtils.clamp(newZoom, getMinZoom(), 2);
		final float sw1 = viewport.getX() / zoom;
		final float sh1 = viewport.getY() / zoom;
		final float sw2 = viewport.getX() / nz;
		final float sh2 = viewport.getY() / nz;
		// Fraction of the visible width at which zoomScreen sits, kept so the same fraction lands
		// on zoomScreen after the zoom changes.
		final float zdx = (zoomScreen.getX() - position.getX()) / sw1;
		final float zdy = (zoomScreen.getY() - position.getY()) / sh1;
		zoom = nz;
		position.set(zoomScreen).translate(-zdx * sw2, -zdy * sh2);
		position.add(world);
		clampPosition();
	}

	public final void clampPosition() {
		zoom = MathUtils.clamp(zoom, getMinZoom(), 2);
		final float sw = viewport.getX() / zoom;
		final float sh = viewport.getY() / zoom;

		// Example: screen width 800, viewport width 800 and zoom 2 make sw 400, so x stays between
		// bounds.x and bounds.x plus 400.
		final float x = MathUtils.clamp(position.getX(), bounds.getX(), bounds.getX() + screenSize.getX() - sw);
		final float y = MathUtils.clamp(position.getY(), bounds.getY(), bounds.getY() + screenSize.getY() - sh);

		position.set(x, y);
	}

	public final void screenToWorld(final Vector2 coord, final Vector2 out) {
		// 0..screenSize
		final float cx = coord.getX();
		final float cy = coord.getY();
		final float nx = position.getX();
		final float ny = position.getY();
		// translate by the origin, divide by zoom, then offset by the camera position
		out.set(
				nx + (cx - origin.getX()) / zoom,
				ny + (cy - origin.getY()) / zoom);
	}
}
