/*
 * Draw-phase component that, on each update, queues a tinted white square two tiles across,
 * centred on its sprite's position.
 */
package ui;

import com.privemex.td.game.components.ComponentPhases;
import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

/**
 * Colours the 2 x 2 tiles under a tower preview: white on a free spot, grey on a taken one.
 */
public final class TintComponent extends GameComponent {
	private int color = -1;

	public TintComponent() {
		phase = ComponentPhases.DRAW.ordinal();
	}

	public final void setColor(int color) {
		this.color = color;
	}

	@Override
	public final void update(float dt) {
		final Texture texture = ScaledBitmapDefinitions.loadTexture(Drawable.whiteSquare);
		final Batch batch = ActivityHolder.renderer.pool.obtain();
		batch.setTexture(texture);
		// The mask keeps the RGB and cuts alpha to its 0x60 bits, so the default -1 becomes
		// 0x60FFFFFF.
		batch.setColor(color & 0x60FFFFFF);
		batch.setCentered(true);
		// This scale makes the texture's width equal to two tile sizes.
		batch.setScale(2f * context.levelData.tileSize / texture.width);
		ActivityHolder.renderer.draw(batch, ((Sprite)manager).position, 6, true);
	}
}
