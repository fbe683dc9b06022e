package ui;

/**
 * A GameObject that has a scale attribute for controlling game logic and allows delaying with a pause.
 */
public final class ScaleTimer extends GameObject {
	public float scaledTime;
	public float elapsedTime;
	/**
	 * Non-0 when a pause is in effect, and represents the time remaining in the pause.
	 */
	public float pauseRemaining;
	public float lastStep;
	public float frameDelta;

	public float targetScale;
	public float holdDuration;
	public float holdStart;
	public boolean easeOut;
	public int updateCount;
	private long lastUpdateMillis;

	public ScaleTimer() {
		reset();
	}

	@Override
	public final void reset() {
		// Wall-clock milliseconds. frameDelta is measured from this value, not from timeDelta.
		lastUpdateMillis = System.nanoTime() / 1000000L;
		updateCount = 0;
		scaledTime = 0;
		elapsedTime = 0;
		pauseRemaining = 0;
		lastStep = 0;
		frameDelta = 0;

		targetScale = 1;
		holdDuration = 0;
		holdStart = -1;
		easeOut = false;
	}

	/**
	 *
	 * @return elapsed time from reset in milliseconds not taking scale into account
	 */
	public final float getElapsedTime() {
		return elapsedTime;
	}

	/**
	 *
	 * @return scaled time in milliseconds from reset
	 */
	public final float getScaledTime() {
		return scaledTime;
	}

	@Override
	public final void update(final float timeDelta) {
		if (timeDelta < 0) {
			throw new IllegalStateException("timeDelta must be non-negative: " + timeDelta);
		}
		final long millis = System.nanoTime() / 1000000L;
		// The real-time gap is capped at 1000 ms, so a stall adds at most one second to
		// elapsedTime.
		frameDelta = MathUtils.clamp((int) (millis - lastUpdateMillis), 0, 1000);
		elapsedTime += frameDelta;
		lastUpdateMillis = millis;
		updateCount++;

		// Pauses count down in game time while elapsedTime keeps advancing. An overshoot leaves
		// pauseRemaining negative, which ends the pause.
		if (pauseRemaining > 0) {
			// A pause is in effect.
			pauseRemaining -= timeDelta;
			// Do not accumulate time.
			lastStep = 0;
		} else {
			float scale;
			if (holdStart >= 0) {
				// We are either holding at target scale or easing out.
				final float holdElapsed = elapsedTime - holdStart;
				if (holdElapsed > holdDuration) {
					// Done with target scale.
					scale = 1;
					holdStart = -1;
				} else if (easeOut) {
					// The last 500 ms of a hold ease from targetScale back to 1. This takes
					// precedence over easing in when the hold is shorter than 1000 ms.
					if (holdDuration - holdElapsed < 500f) {
						final float easeElapsed = 500f - (holdDuration - holdElapsed);
						scale = Easing.easeInOut(targetScale, 1f, easeElapsed);
					} else {
						if (holdElapsed <= 500f) {
							// Easing in to target scale.
							scale = Easing.easeInOut(1f, targetScale, holdElapsed);
						} else {
							// Holding at target scale.
							scale = targetScale;
						}
					}
				} else {
					// Holding at target scale.
					scale = targetScale;
				}
			} else {
				scale = 1;
			}

			// Rejects a non-positive targetScale, which would stop or reverse scaled time.
			if (scale <= 0) {
				throw new IllegalStateException("scale must be positive, " + targetScale + ", EASE_DURATION=500.0, scale="
						+ scale);
			}

			// Example: timeDelta 16 at scale 0.5 adds 8 ms.
			scaledTime += timeDelta * scale;
			lastStep = timeDelta * scale;
		}
	}

}
