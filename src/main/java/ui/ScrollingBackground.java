package ui;

import com.privemex.td.game.systems.GameState;

/**
 * Scrolls the camera from start to end position.
 */
public final class ScrollingBackground extends GameObject {
	final GameState gameState;

	public ScrollingBackground(GameState gameState) {
		this.gameState = gameState;

		startPosition = new Vector2(ActivityHolder.camera.position);
		targetPosition = new Vector2(0, -10);

		startSize = new Vector2(ActivityHolder.camera.screenSize);
		targetSize = new Vector2(context.levelData.mapWidthPx, context.levelData.mapHeightPx);

		/*
		 * Minimize
		 */
		float mapWidth = targetSize.getX();
		// The target size is the map size grown along one axis. A 500x500 map with a 4:3 viewport
		// grows width by 166.7. A 1000x500 map grows height by 250.
		float mapHeight = targetSize.getY();

		Vector2 viewport = ActivityHolder.camera.getViewport();

		float mapRatio = mapWidth / mapHeight;
		float cameraRatio = viewport.getX() / viewport.getY();
		float excessWidth = mapRatio - cameraRatio;
		excessWidth *= mapHeight;

		float growth;
		Vector2 axis;

		// A positive value means the map is wider than the viewport, so height grows. Otherwise
		// width grows.
		if (excessWidth > 0) {
			axis = Vector2.AXIS_Y;
			growth = excessWidth / cameraRatio;
		} else {
			axis = Vector2.AXIS_X;
			growth = -excessWidth;
		}

		targetPosition.addScaled(-growth / 2, axis);
		targetSize.addScaled(growth, axis);
	}

	/**
	 * The start position of the fly-in
	 */
	Vector2 startPosition;
	/**
	 * The end size of the camera
	 */
	Vector2 targetSize;

	/**
	 * Size of the camera
	 */
	Vector2 startSize;

	/**
	 * The end position of the camera
	 */
	Vector2 targetPosition;

	/**
	 * Used as scratch by both lerps, so the position must be written out before the size lerp
	 * overwrites it.
	 */
	Vector2 currentPosition = new Vector2();

	float elapsed = 0;

	float duration = 2000;

	@Override
	public final void update(float delta) {
		elapsed += delta;
		float alpha = elapsed / duration;
		alpha = Easing.ease(alpha);

		// Position runs from startPosition to targetPosition, and size from startSize to targetSize.
		// Both use the same eased alpha over 2000 ms.
		MathUtils.lerp(alpha, startPosition, targetPosition, currentPosition);

		/*
		 * Update position
		 */
		ActivityHolder.camera.bounds.set(currentPosition.getX(), currentPosition.getY());
		ActivityHolder.camera.clampPosition();

		/*
		 * Update size
		 */
		MathUtils.lerp(alpha, startSize, targetSize, currentPosition);
		ActivityHolder.camera.screenSize.set(currentPosition.getX(), currentPosition.getY());
		ActivityHolder.camera.clampPosition();

		// complete runs on the first frame past 2000 ms, and that frame was drawn with alpha above
		// 1.
		if (elapsed > duration) {
			complete();
		}
	}
}
