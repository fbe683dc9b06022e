/*
 * Draw-phase component holding a texture and draw settings for one sprite. Each update takes a
 * batch command from the renderer's pool and merges its own scale, alpha and angle with the owning
 * sprite's factors. It then draws at the sprite position plus offset, on the chosen layer and
 * camera mode. Setters return this for chaining, and create takes instances from the shared pool
 * registry instead of constructing them.
 */
package ui;

import com.privemex.td.game.components.ComponentPhases;
import com.privemex.td.resources.ScaledBitmapDefinitions;

public class SpriteComponent extends GameComponent {

	// Visual
	public Texture bitmap;
	private float scaleX;
	private float scaleY;
	private float angle;
	private int layer;
	private boolean useCamera;

	private boolean flipX;
	private boolean flipY;

	// Graphics
	private boolean visible;
	private float pivotX;
	private float pivotY;
	private float alpha;
	private int tint;

	public SpriteComponent() {
		super();
		phase = ComponentPhases.DRAW.ordinal();
		reset();
	}

	@Override
	public final void reset() {
		super.reset();
		bitmap = null;
		angle = 0f;
		scaleX = 1f;
		scaleY = 1f;
		visible = true;
		pivotX = .5f;
		pivotY = .5f;
		alpha = 1f;
		flipX = false;
		flipY = false;
		tint = 0xFFFFFFFF;
		useCamera = true;
		layer = 0x1FE;
	}

	public static SpriteComponent create(ScaledBitmapDefinitions.Drawable drawable, int layer, boolean useCamera) {
		// Instances come from pools.acquire rather than new.
		return GameContext.instance.pools.acquire(SpriteComponent.class).showDrawable(drawable, layer, useCamera);
	}

	public final SpriteComponent setBitmap(Texture bitmap, boolean useCamera) {
		this.bitmap = bitmap;
		// Layer goes back to the reset default; showDrawable takes an explicit one.
		this.layer = 0x1FE;
		this.useCamera = useCamera;
		return this;
	}

	public final SpriteComponent showDrawable(ScaledBitmapDefinitions.Drawable drawable, int layer, boolean useCamera) {
		setDrawable(drawable);
		this.layer = layer;
		this.useCamera = useCamera;
		return this;
	}

	public final SpriteComponent setLayer(int layer) {
		this.layer = layer;
	 return this;
	}

	public final SpriteComponent setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public final SpriteComponent dim() {
		alpha = .75f;
		return this;
	}

	public final SpriteComponent setPivotRight() {
		pivotX = 1f;
		pivotY = .5f;
		return this;
	}

	public final void setPaleYellowTint() {
		tint = 0xFFFEF7A8;
	}

	public final SpriteComponent setScale(float scale) {
		// Only exactly zero is rejected; negative scales pass through.
		if (scale == 0f) {
			throw new IllegalArgumentException("Scale 0 not allowed.");
		}
		scaleX = scaleY = scale;
		return this;
	}

	public final SpriteComponent setDrawable(ScaledBitmapDefinitions.Drawable drawable) {
		this.bitmap = ScaledBitmapDefinitions.loadTexture(drawable);
		return this;
	}

	@Override
	public final void update(float dt) {
		// The owning manager must be a Sprite, otherwise this cast throws ClassCastException.
		final Sprite sprite = (Sprite)manager;
		final Vector2 pos = sprite.position;

		// Angle
		float finalAngle = angle + sprite.angle;
		Batch cmd = ActivityHolder.renderer.pool.obtain();

		cmd.setTexture(bitmap);
		// Scales multiply: a component scale of 2 with a sprite scale factor of 0.5 draws at 1.
		cmd.setScale(scaleX * sprite.scaleFactor, scaleY * sprite.scaleFactor);
		cmd.setColor(tint);
		cmd.setPivot(pivotX, pivotY);
		cmd.setVisible(visible);
		// Alphas multiply: after dim, 0.75 with a sprite alpha factor of 0.5 gives 0.375.
		cmd.setAlpha(alpha * sprite.alphaFactor);
		// Rotation sums the component angle, the sprite angle and the sprite's angle offset.
		cmd.setRotation(finalAngle + sprite.angleOffset);
		cmd.setFlip(flipX, flipY);

		// Position
		final Vector2 offset = sprite.offset;

		// The offset shifts only the drawn position, not the sprite's own position.
		ActivityHolder.renderer.draw(cmd, pos.getX() + offset.getX(), pos.getY() + offset.getY(), layer, useCamera);
	}
}
