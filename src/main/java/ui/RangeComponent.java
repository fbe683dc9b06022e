/*
 * A draw-phase component that each update queues the circle texture in a pooled Batch, centred on
 * its Tower owner and scaled to span twice the tower's range, on layer 7 with the camera.
 */
package ui;

import com.privemex.td.game.components.ComponentPhases;
import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

/**
 * Draws the range circle of the tower it belongs to.
 */
public final class RangeComponent extends GameComponent {
	/**
	 * -1 draws white once made opaque.
	 */
	private int color = -1;

	public RangeComponent() {
		phase = ComponentPhases.DRAW.ordinal();
	}

	public final void setColor(int color) {
		this.color = color;
	}

	@Override
	public final void reset() {
		super.reset();
		color = -1;
	}

	@Override
	public final void update(float dt) {
		final Tower tower = (Tower)manager;
		final Texture texture = ScaledBitmapDefinitions.loadTexture(Drawable.circle);
		final Batch batch = ActivityHolder.renderer.pool.obtain();
		batch.setTexture(texture);
		// Forces full alpha, so only the rgb part of color counts.
		batch.setColor(0xFF000000 | color);
		batch.setCentered(true);
		// Makes the circle's width equal twice the range, e.g. range 60 on a 64-wide texture gives
		// a scale of 1.875.
		batch.setScale(2f * tower.getRange() / texture.width);
		ActivityHolder.renderer.draw(batch, tower.position, 7, true);
	}
}
