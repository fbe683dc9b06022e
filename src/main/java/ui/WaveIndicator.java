/*
 * Draws the wave strip along the right screen edge each frame. The strip holds a stretched
 * background box 50 px wide and a column of upcoming wave icons that slides with wave progress. It
 * also shows the wave that just began rotating into place and the previous wave fading out.
 * Progress is derived from the spawner's time until the next wave over 20000. getPositionY
 * measures the previous icon to place the column, drawCreepIconAt both draws and measures icons,
 * and a queen icon drawn unrotated gets a pooled overlay sprite that reset releases.
 */
package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

public final class WaveIndicator extends GameObject {
	private final WaveSpawner waveSpawner;

	public WaveIndicator(WaveSpawner waveSpawner) {
		this.waveSpawner = waveSpawner;
		backgroundTexture = ScaledBitmapDefinitions.loadTexture(Drawable.waveHudBackground);
	}

	@Override
	public final void reset() {
		super.reset();

		// Returns the pooled queen overlay and clears the reference, so the next queen draw
		// acquires a fresh one.
		if (overlayPanel != null) {
			overlayPanel.release();
			overlayPanel = null;
		}
	}

	@Override
	public final void update(float delta) {
		int currentWave = getCurrentWave();
		float progress = getWaveProgress();

		/*
		 * Draw background
		 */
		Batch batch = ActivityHolder.renderer.pool.obtain();
		batch.setTexture(backgroundTexture);
		batch.setFlip(false, false);
		// Stretches the background to exactly 50 px wide and the full screen height. It is drawn
		// at x = screenWidth - 50 on layer 499, below the icons on 515.
		batch.setScale(BOX_WIDTH / backgroundTexture.width, ActivityHolder.settings.screenHeight / backgroundTexture.height);
		float x = ActivityHolder.settings.screenWidth - BOX_WIDTH;
		ActivityHolder.renderer.draw(batch, x, 0, 499, false);

		float remaining = getPositionY(currentWave, progress, delta);
		// Stores the start y of this frame's upcoming column in the public waveOffset.
		waveOffset = remaining;

		/*
		 * Draw upcoming waves
		 */
		int nextWave = currentWave;

		// Upcoming icons step down by their length plus a 15 px gap, stopping when the waves run
		// out or y reaches 0. For example, y 500 with a 35 px icon puts the next icon at 450.
		while (nextWave < context.gameDefinition.scenario.waves.length && remaining > 0) {
			float height = drawCreepIcon(remaining, nextWave, false, delta);
			remaining -= height;
			remaining -= 15;
			nextWave++;
		}

		/*
		 * Draw current wave
		 */
		currentWave--;

		// currentWave now indexes the wave that just began. With waveIndex 0 it is -1 and nothing
		// is drawn.
		if (currentWave >= 0) {
			boolean specialCreep = isSpecialCreep(currentWave);
			int width;
			if (specialCreep) {
				// Boss and queen waves get a slot 6 px wider.
				width = 148 + 6;
			} else {
				width = 148;
			}

			float scale = 1;
			float min = ActivityHolder.settings.screenHeight - 210;
			float range = width - 210;

			// During the first 5 percent of progress the icon swings into place. Scale is 1 at
			// progress 0 and 0.05 and peaks at 1.25 at 0.025. y runs from min to screenHeight -
			// width - 35, and rotation grows from 0 to 90.
			if (progress < 0.05f) {
				float f = (progress - 0.025f);
				scale = 1 + (f * (-399.99997f * f) + 0.24999999f);

				float targetY = min - range * progress / 0.05f - 35 * progress / 0.05f;
				float rotation = 90 * progress / 0.05f;
				drawCreepIconAt(targetY, currentWave, false, scale, rotation, 1f, delta);
			} else {
				float targetY = ActivityHolder.settings.screenHeight - width - 35;
				scale = 1;
				float rotation = 90;
				drawCreepIconAt(targetY, currentWave, false, scale, rotation, 1f, delta);
			}
		}

		/*
		 * Draw previous wave
		 */

		currentWave--;
		if (currentWave >= 0) {
			boolean special = isSpecialCreep(currentWave);
			int width = special ? 148 + 6 : 148;

			// alpha falls from 1 at progress 0 to 0 at 0.025, so the previous wave fades out in
			// the first 2.5 percent and is skipped after that.
			float alpha = 1 - progress / 0.025f;
			float scale = 1;
			float rotation = 90;
			if (alpha > 0) {
				float targetY = ActivityHolder.settings.screenHeight - width - 35;
				drawCreepIconAt(targetY, currentWave, false, scale, rotation, alpha, delta);
			}
		}
	}

	public final float getWaveProgress() {
		// 20000 ms left gives progress 0 and 5000 left gives 0.75. Times above 20000 give negative
		// progress, for example -0.25 at 25000.
		return 1 - (waveSpawner.timeUntilNextWave / 20000f);
	}

	public final int getCurrentWave() {
		// Negative wave indexes count as wave 0.
		return Math.max(0, context.gameState.waveIndex);
	}

	/**
	 * Measures the previous wave's icon length plus a 15 gap, or 0 at wave 0, without drawing it.
	 * The column then starts at maxTop - height at progress 0 and reaches maxTop at progress 1.
	 * With an 800 px screen and height 50: maxTop is 590, y is 540 at progress 0 and 565 at 0.5.
	 */
	public final float getPositionY(int currentWave, float progress, float delta) {
		float height = 0;
		if (currentWave > 0) {
			height += drawCreepIcon(0, currentWave - 1, true, delta);
			height += 15;
		}

		float maxTop = ActivityHolder.settings.screenHeight - 210;
		height = height * progress + (maxTop - height);
		return height;
	}

	private boolean isSpecialCreep(int nextWave) {
		Wave wave = context.gameDefinition.scenario.waves[nextWave];
		// Boss and queen waves both count as special, which enlarges their icons 1.35 times and
		// widens their slot.
		return wave.boss || wave.isQueen;
	}

	public final float drawCreepIcon(float y, int creepIndex, boolean measureOnly, float delta) {
		return drawCreepIconAt(y, creepIndex, measureOnly, 1, 0, 1, delta);
	}

	/**
	 * With measureOnly true, nothing is drawn and only the length is returned. drawCreepIcon passes scale 1,
	 * rotation 0 and alpha 1, and forwards its last argument as the delta.
	 */
	private float drawCreepIconAt(float y, int creepIndex, boolean measureOnly, float scale, float rotation, float alpha, float delta) {
		Wave wave = context.gameDefinition.scenario.waves[creepIndex];
		boolean boss = isSpecialCreep(creepIndex);

		Texture texture = getCreepTexture(wave);

		float maxWidth = 35;
		float maxHeight = 35;

		if (boss) {
			scale *= 1.35f;
		}

		float xOffset = maxWidth;

		// iconScale is the scale that fits the texture height into 35 px, times scale.
		float iconScale = maxHeight;
		// A 70 px tall texture gives 0.5 at scale 1, and 0.675 for a special wave.
		iconScale /= texture.height;
		iconScale *= scale;

		if (!measureOnly) {
			Batch batch = ActivityHolder.renderer.pool.obtain();
			batch.setTexture(texture);
			batch.setFlip(false, false);
			batch.setOffset(0, 0);
			// Rotation 0 draws the texture turned -90 degrees; a rotation of 90, as the current
			// wave ends with, draws it unturned.
			batch.setRotation(-90 + rotation);
			batch.setCentered(true, true);
			batch.setAlpha(alpha);
			batch.setScale(iconScale);

			float xx = ActivityHolder.settings.screenWidth;
			xx -= xOffset + 2;
			// x starts 37 px from the right edge and moves left by half the width a scale above 1
			// adds; scale 1.35 shifts it a further 6.125 px.
			xx -= (scale * maxWidth - maxWidth) / 2;

			ActivityHolder.renderer.draw(batch, xx, y, 515, false);

			// The overlay follows a queen icon drawn with rotation 0. It is built once from the
			// pool and reused on later frames.
			if (wave.isQueen && rotation == 0) {
				/*
				 * Draw little overlay
				 */

				if (overlayPanel == null) {
					if (overlayPanel != null) {
						overlayPanel.release();
					}

					overlayPanel = GameContext.instance.pools.acquire(Sprite.class);

					SpriteComponent highlightSprite = GameContext.instance.pools.acquire(SpriteComponent.class);
					highlightSprite.showDrawable(Drawable.queenHighlight, 514, false);
					overlayPanel.addComponent(highlightSprite);

					SpriteComponent queenSprite = GameContext.instance.pools.acquire(SpriteComponent.class);
					queenSprite.showDrawable(Drawable.queen, 514, false);
					overlayPanel.addComponent(queenSprite);
				}

				// cY is built from the horizontal xx and cX from the vertical y, so set(cY, cX) is
				// x, then y.
				float cX = y - texture.width * iconScale * 0.5f;
				float cY = xx + texture.height * iconScale * 0.5f;

				overlayPanel.position.set(cY, cX);
				overlayPanel.update(delta);
			}
		}

		// The returned length is texture width times iconScale, and both the upcoming column and
		// getPositionY step by it.
		return texture.width * iconScale;
	}

	/**
	 * Maps each wave type to one creep drawable and loads its texture; a type not listed throws a
	 * RuntimeException.
	 */
	public static Texture getCreepTexture(Wave wave) {
		Drawable drawable;
		switch (wave.type) {
		case Ant:
			drawable = Drawable.creepAnt2;
			break;
		case Armor:
			drawable = Drawable.creepSnail3;
			break;
		case Group:
			drawable = Drawable.creepGroup2;
			break;
		case Spawn:
			drawable = Drawable.creepWorm2;
			break;
		case Flying:
			drawable = Drawable.creepBee2;
			break;
		case HalfFlying:
			drawable = Drawable.creepLadyBird2;
			break;
		case Immune:
			drawable = Drawable.creepImmume2;
			break;
		case Normal:
			drawable = Drawable.creepGreen2;
			break;
		case Speed:
			drawable = Drawable.creepSpeed2;
			break;
		default:
			throw new RuntimeException("errrr");
		}

		return ScaledBitmapDefinitions.loadTexture(drawable);
	}

	public float waveOffset;
	private final static float BOX_WIDTH = 50;
	private Sprite overlayPanel;
	Texture backgroundTexture;
}
