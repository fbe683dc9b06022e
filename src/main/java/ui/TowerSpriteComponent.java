/*
 * Draw-phase component of a tower that queues two centred sprites on each update: an unrotated
 * base on layer 20 and a top turned by the tower's aim on layer 21, both scaled to two tiles.
 */
package ui;

import com.privemex.td.game.components.ComponentPhases;
import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

/**
 * Draws a tower over its 2 x 2 tiles: the base, and the top turned to where the tower aims.
 * Indexed by TowerType ordinal.
 */
public final class TowerSpriteComponent extends GameComponent {
	/**
	 * Both tables hold seven entries matched by position to the type ordinal, so only ordinals 0
	 * to 6 are covered; the last type reuses the fourth base.
	 */
	private static final Drawable[] BASES = { Drawable.tower1Base, Drawable.tower2Base, Drawable.tower3Base,
			Drawable.tower4Base, Drawable.tower5Base, Drawable.tower6Base, Drawable.tower4Base };
	private static final Drawable[] TOPS = { Drawable.tower1Gun, Drawable.rocketTower, Drawable.frostTower,
			Drawable.radarTower, Drawable.bashTower, Drawable.boostTower, Drawable.electroTower };
	private float scale = 1f;

	public TowerSpriteComponent() {
		phase = ComponentPhases.DRAW.ordinal();
	}

	public final TowerSpriteComponent setScale(final float scale) {
		this.scale = scale;
		return this;
	}

	@Override
	public final void update(final float dt) {
		final Tower tower = (Tower) manager;
		final int type = tower.type.ordinal();
		draw(tower, BASES[type], 0f, 20);
		// aimAngle is treated as radians and converted, because setRotation receives degrees;
		// layer 21 puts the top above the base.
		draw(tower, TOPS[type], (float) Math.toDegrees(tower.aimAngle), 21);
	}

	private void draw(final Tower tower, final Drawable drawable, final float degrees, final int layer) {
		final Texture texture = ScaledBitmapDefinitions.loadTexture(drawable);
		final Batch batch = ActivityHolder.renderer.pool.obtain();
		batch.setTexture(texture);
		batch.setCentered(true);
		batch.setRotation(degrees);
		// The height sets the scale: a texture 64 high with tile size 32 and scale 1 gets 2 * 32 /
		// 64 = 1.
		batch.setScale(2 * GameContext.instance.levelData.tileSize * scale / texture.height);
		ActivityHolder.renderer.draw(batch, tower.position, layer, true);
	}
}
