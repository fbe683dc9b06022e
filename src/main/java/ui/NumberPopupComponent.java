/*
 * A draw-phase component that each update queues its number at the owning sprite's position
 * through RenderQueue.addTint, then sets the tint and reverse flags on the returned entry.
 * setNumber arms it, while setYellow and setReversed change its look until reset.
 */
package ui;

import com.privemex.td.game.components.ComponentPhases;

/**
 * Shows a number at its sprite's position, handed to the renderer's tint queue each frame.
 */
public class NumberPopupComponent extends GameComponent {

	private int value;
	private int color;
	private int layer;
	private boolean tinted;
	private boolean reversed;
	private boolean active;

	public NumberPopupComponent() {
		super();
		phase = ComponentPhases.DRAW.ordinal();
		// Defaults come from reset; tinted and value are left untouched by it.
		reset();
	}

	@Override
	public final void reset() {
		super.reset();
		color = 0xFFFFFFFF;
		active = true;
		layer = 0x1FE;
		reversed = false;
	}

	public final NumberPopupComponent setNumber(int value, int layer) {
		// Marks the entries as tinted from now on.
		tinted = true;
		this.value = value;
		this.layer = layer;
		active = true;
		return this;
	}

	public final void setYellow() {
		color = 0xFFFFFF00;
	}

	@Override
	public final void update(float dt) {
		final Sprite sprite = (Sprite)manager;
		// Position and offset are read anew each frame, so the number follows the sprite as it
		// moves.
		final Vector2 pos = sprite.position;
		final Vector2 offset = sprite.offset;

		// A tint entry is submitted every frame at the sprite's position plus offset; the manager
		// must be a Sprite.
		TintEntry entry = ActivityHolder.renderer.addTint(value, pos.getX()
				+ offset.getX(), pos.getY() + offset.getY(), layer, color, active);
		// These flags go on the entry after it is queued, since addTint sets only value, color and
		// visibility.
		entry.setTinted(tinted);
		entry.setReversed(reversed);
	}

	public final void setReversed() {
		// Stays set until reset clears it.
		reversed = true;
	}
}
