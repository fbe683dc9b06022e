/*
 * Pre-draw component that advances an elapsed time on each update and turns elapsed over duration
 * into progress. The interpolator, if set, reshapes that progress, and the matching value between
 * startValue and endValue goes to the subclass's applyValue. Past the end it yoyos or repeats
 * while the counters allow. Otherwise it applies endValue, completes, and runs the notification
 * and the onFinish callback.
 */
package ui;

import android.view.animation.Interpolator;

import com.privemex.td.game.components.ComponentPhases;

/**
 * Abstract base class tweens, can be used to interpolate between any float properties.
 */
public abstract class Tween extends GameComponent {
	float duration = 250f;
	float startValue;
	float endValue = 1f;
	private float elapsed;
	public boolean notifyOnComplete;
	public Interpolator interpolator;
	private Runnable onFinish;
	private int yoyoCount;
	public int repeatCount;
	public boolean useFixedStep;

	public Tween() {
		super();
		phase = ComponentPhases.PRE_DRAW.ordinal();
		initialize();
	}

	public final Tween setDuration(int durationMs) {
		if (durationMs <= 0) {
			throw new IllegalStateException("Duration must be positive: " + durationMs);
		}
		duration = durationMs;
		return this;
	}

	public final Tween setRange(float from, float to) {
		this.startValue = from;
		this.endValue = to;
		return this;
	}

	public final Tween setNotifyOnComplete() {
		notifyOnComplete = true;
		return this;
	}

	public final Tween setOnFinish(Runnable onFinish) {
		this.onFinish = onFinish;
		return this;
	}

	public final Tween setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	abstract void applyValue(float value);

	@Override
	public final void update(float dt) {
		float step = dt;
		// Without fixed step, the clock's frame delta replaces the passed dt.
		if (!useFixedStep) {
			step = ActivityHolder.clock.frameDelta;
		}
		elapsed += step;
		if (elapsed > duration) {
			if (yoyoCount != 0) {
				// Negative counts never reach zero, so they continue forever.
				if (yoyoCount > 0) {
					--yoyoCount;
				}
				// Example with duration 250: elapsed 260 becomes -240, and the absolute value
				// below gives progress 0.96, running back toward 0.
				elapsed -= 2 * duration;
			}
			else if (repeatCount != 0) {
				if (repeatCount > 0) {
					--repeatCount;
				}
				elapsed -= duration;
			}
			else {
				elapsed = duration;
				applyValue(endValue);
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
		// Example: a range of 0 to 10 at progress 0.4 applies 4.
		applyValue(complete * (endValue - startValue) + startValue);
	}

	@Override
	public final void reset() {
		super.reset();
		initialize();
	}

	private void initialize() {
		duration = 250f;
		startValue = 0;
		endValue = 1f;
		elapsed = 0;
		notifyOnComplete = false;
		interpolator = null;
		onFinish = null;
		yoyoCount = 0;
		repeatCount = 0;
		useFixedStep = false;
	}

}
