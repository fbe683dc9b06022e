/*
 * Pre-draw component that moves the owning sprite's offset from start to end over duration. It
 * follows the same yoyo, repeat and completion rules as Tween, but on Vector2 values. Time always
 * comes from the clock's frame delta, and the dt passed to update is ignored. repeatForever sets
 * the yoyo counter to -1, so it swings back and forth without end.
 */
package ui;

import android.view.animation.Interpolator;

import com.privemex.td.game.components.ComponentPhases;

/** Vector interpolator that applies its value to the sprite offset. */
public class VectorTween extends GameComponent {

	private float duration = 250f;
	private float elapsed;

	private final Vector2 start = new Vector2();
	private final Vector2 end = new Vector2(1f, 1f);
	private final Vector2 current = new Vector2();

	private boolean notifyOnComplete;

	private Interpolator interpolator;

	private Runnable onFinish;
	private int yoyoCount;
	private int repeatCount;

	public VectorTween() {
		super();
		phase = ComponentPhases.PRE_DRAW.ordinal();
	}

	@Override
	public final void reset() {
		super.reset();
		duration = 250f;
		elapsed = 0;
		notifyOnComplete = false;
		yoyoCount = 0;
		repeatCount = 0;
	}

	public final VectorTween setDuration(int ms) {
		duration = ms;
		return this;
	}

	/** Creates copies of the specified vectors. */
	public final VectorTween setRange(Vector2 from, Vector2 to) {
		// Values are copied into owned Vector2s, so callers may reuse their arguments.
		start.set(from);
		end.set(to);
		return this;
	}

	public final VectorTween setNotifyOnComplete() {
		notifyOnComplete = true;
		return this;
	}

	public final VectorTween setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public final VectorTween repeatForever() {
		yoyoCount = -1;
		return this;
	}

	/**
	 * Writes the value into the owning Sprite's offset; the manager must be a Sprite.
	 */
	private void applyValue(Vector2 value) {
		((Sprite)manager).offset.set(value);
	}

	@Override
	public final void update(float dt) {
		elapsed += ActivityHolder.clock.frameDelta;
		if (elapsed > duration) {
			if (yoyoCount != 0) {
				if (yoyoCount > 0) {
					--yoyoCount;
				}
				// With duration 250, elapsed 260 becomes -240; the absolute value below turns that
				// into progress 0.96, heading back to start.
				elapsed -= 2 * duration;
			}
			else if (repeatCount != 0) {
				if (repeatCount > 0) {
					--repeatCount;
				}
				elapsed -= duration;
			}
			else {
				// Clamping to duration makes the value computed below use progress 1.
				elapsed = duration;
				applyValue(end);
				complete();
				if (notifyOnComplete) {
					manager.complete();
				}
				if (onFinish != null) {
					onFinish.run();
				}
			}
		}
		float complete = Math.abs(elapsed / duration);
		if (interpolator != null) {
			complete = interpolator.getInterpolation(complete);
		}
		// current = start + (end - start) * progress, reusing one Vector2 every frame.
		current.setDifference(start, end).scale(complete).add(start);
		applyValue(current);
	}
}
