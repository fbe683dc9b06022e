/*
 * Each frame in the DRAW phase, draws a black circle at 0.3 alpha centred on the creep that owns
 * this component, sized from the creep's half-width.
 */
package ui;

import com.privemex.td.game.components.ComponentPhases;
import com.privemex.td.resources.ScaledBitmapDefinitions;

/**
 * Dark disc drawn under a creep.
 */
public class ShadowNode extends GameComponent {
	private final Texture texture = ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.circle);

	public ShadowNode() {
		phase = ComponentPhases.DRAW.ordinal();
	}

	/**
	 * Diameter of the shadow over the creep's.
	 */
	protected float getSize() {
		return 1f;
	}

	@Override
	public final void update(final float dt) {
		final Creep creep = (Creep) manager;
		final Batch batch = ActivityHolder.renderer.pool.obtain();
		batch.setTexture(texture);
		batch.setCentered(true);
		batch.setColor(0xFF000000);
		batch.setAlpha(0.3f);
		// Maps the texture's height onto the creep's width times getSize. Example: halfWidth 10,
		// size 1 and texture height 64 give 20 / 64 = 0.3125.
		batch.setScale(2 * creep.halfWidth * getSize() / texture.height);
		ActivityHolder.renderer.draw(batch, creep.position, creep.kind + 29, true);
	}
}
