package ui;

import com.privemex.td.game.systems.GameState;

/**
 * Scrolls the camera from start to end position.
 */
public final class ScrollingBackground extends Timer {
	final GameState gameState;

	public ScrollingBackground(GameState gameState) {
		this.gameState = gameState;

		startPosition = new Curve(ActivityHolder.camera.position);
		offset = new Curve(0, -10);

		sizeTarget = new Curve(ActivityHolder.camera.screenSize);
		targetPosition = new Curve(context.levelData.mapWidthPx, context.levelData.mapHeightPx);

		/*
		 * Minimize
		 */
		float maxWidth = targetPosition.getX();
		// The target size is the map size grown along one axis. A 500x500 map with a 4:3 viewport
		// grows width by 166.7. A 1000x500 map grows height by 250.
		float maxHeight = targetPosition.getY();

		Curve viewport = ActivityHolder.camera.getViewport();

		float screenRatio = maxWidth / maxHeight;
		float cameraRatio = viewport.getX() / viewport.getY();
		float shrinkWidth = screenRatio - cameraRatio;
		shrinkWidth *= maxHeight;

		float newWidth;
		Curve axis;

		// A positive value means the map is wider than the viewport, so height grows. Otherwise
		// width grows.
		if (shrinkWidth > 0) {
			axis = Curve.AXIS_Y;
			newWidth = shrinkWidth / cameraRatio;
		} else {
			axis = Curve.AXIS_X;
			newWidth = -shrinkWidth;
		}

		offset.addScaled(-newWidth / 2, axis);
		targetPosition.addScaled(newWidth, axis);
	}

	/**
	 * The start position of the fly-in
	 */
	Curve startPosition;
	/**
	 * The end size of the camera
	 */
	Curve targetPosition;

	/**
	 * Size of the camera
	 */
	Curve sizeTarget;

	/**
	 * The end position of the camera
	 */
	Curve offset;

	/**
	 * Used as scratch by both lerps, so the position must be written out before the size lerp
	 * overwrites it.
	 */
	Curve currentPosition = new Curve();

	float elapsed = 0;

	float duration = 2000;

	@Override
	public final void update(float delta) {
		elapsed += delta;
		float alpha = elapsed / duration;
		alpha = Easing.ease(alpha);

		// Position runs from startPosition to offset, and size from sizeTarget to targetPosition.
		// Both use the same eased alpha over 2000 ms.
		MathUtils.lerp(alpha, startPosition, offset, currentPosition);

		/*
		 * Update position
		 */
		ActivityHolder.camera.bounds.set(currentPosition.getX(), currentPosition.getY());
		ActivityHolder.camera.clampPosition();

		/*
		 * Update size
		 */
		MathUtils.lerp(alpha, sizeTarget, targetPosition, currentPosition);
		ActivityHolder.camera.screenSize.set(currentPosition.getX(), currentPosition.getY());
		ActivityHolder.camera.clampPosition();

		// complete runs on the first frame past 2000 ms, and that frame was drawn with alpha above
		// 1.
		if (elapsed > duration) {
			complete();
		}
	}
}
