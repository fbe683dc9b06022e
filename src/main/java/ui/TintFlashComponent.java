package ui;

import com.privemex.td.game.components.ComponentPhases;

/**
 * Blends a color into an area.
 */
public class TintFlashComponent extends GameComponent {

	private int layer;
	private int color;
	private int range;
	private boolean tinted;
	private boolean reversed;
	private boolean active;

	public TintFlashComponent() {
		super();
		phase = ComponentPhases.DRAW.ordinal();
		// Defaults come from reset; tinted and layer are left untouched by it.
		reset();
	}

	@Override
	public final void reset() {
		super.reset();
		color = 0xFFFFFFFF;
		active = true;
		range = 0x1FE;
		reversed = false;
	}

	public final TintFlashComponent setFlashParams(int color, int blend) {
		tinted = true;
		this.layer = color;
		this.range = blend;
		active = true;
		return this;
	}

	public final void clearColor() {
		color = 0xFFFFFF00;
	}

	@Override
	public final void update(float dt) {
		final Sprite sprite = (Sprite)manager;
		final Curve pos = sprite.position;
		final Curve offset = sprite.offset;

		// A tint entry is submitted every frame at the sprite's position plus offset; the manager
		// must be a Sprite.
		TintEntry entry = ActivityHolder.renderer.addTint(layer, pos.getX()
				+ offset.getX(), pos.getY() + offset.getY(), range, color, active);
		entry.setTinted(tinted);
		entry.setReversed(reversed);
	}

	public final void setReversed() {
		// Stays set until reset clears it.
		reversed = true;
	}
}
