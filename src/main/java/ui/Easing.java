package ui;

/**
 * Cubic ease-in-out over a fixed 500 ms window: it speeds up for the first 250 ms and slows down
 * after.
 */
public final class Easing {
    /**
     * Returns the ease in-out value for the given input and return range
     *
     * @param start
     *            The lower bound of the output range
     * @param end
     *            The upper bound of the output range
     * @param elapsedTime
     *            The current time of it
     * @return The easing function result
     */
    public final static float easeInOut(final float start, final float end, final float elapsedTime) {
        // Before 0 ms, and for NaN, this returns start. From 500 ms on it returns end.
        if (!(elapsedTime > 0 && elapsedTime < 500f)) {
            return (elapsedTime >= 500f) ? end : start;
        }
        final float change = end - start;
        final float progress = elapsedTime / 250f;
        // Example: 125 ms gives start plus 1/16 of change. 250 ms gives the midpoint.
        if (progress < 1) {
            return start + change * 0.5f * progress * progress * progress;
        }
        final float progressMinusTwo = progress - 2;
        return start + change * 0.5f * (progressMinusTwo * progressMinusTwo * progressMinusTwo + 2);
    }

    /**
     * The same curve for progress t from 0 to 1.
     */
    public final static float ease(final float t) {
        return easeInOut(0f, 1f, t * 500f);
    }
}
