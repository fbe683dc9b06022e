/*
 * Buffers touch events from the UI thread and replays them on the game thread. The synchronized
 * onTouchEvent reduces each MotionEvent to one point, an action and a span, flips y so it counts
 * up from the bottom, and appends them to fixed arrays. update copies and empties that queue under
 * the same lock, then calls handleTouch for each entry in arrival order outside the lock, so slow
 * handling never blocks event delivery. At most 100 events are kept between updates; later ones
 * are dropped.
 */
package ui;

import android.view.MotionEvent;

import dk.lantevik.androidapi5.MotionEventReader5;
import dk.lantevik.androidapi8.MotionEventReader8;

public abstract class TouchInputBase extends GameObject {
    public static final String[] actionNames = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "ACTION_POINTER_INDEX_SHIFT"};
    /**
     * Written by onTouchEvent and guarded by this object's lock. The pending arrays below are
     * update's private copies, so handleTouch reads stable data while new events keep arriving.
     */
    private final Vector2[] downPoints = new Vector2[100];
    private final int[] downActions = new int[100];
    private final float[] downSpans = new float[100];
    private int queuedCount;
    private final Vector2[] pendingPoints = new Vector2[100];
    private final int[] pendingActions = new int[100];
    private final float[] pendingSpans = new float[100];

    public TouchInputBase() {
        // Every slot gets its own Vector2 up front, so recording and copying reuse objects and
        // never allocate.
        for (int i = 0; i < downPoints.length; i++) {
            downPoints[i] = new Vector2();
            pendingPoints[i] = new Vector2();
        }
    }

    /**
     * Records a touch event so that it is handled on the next update.
     *
     * @param event the touch event received from the OS.
     */
    public synchronized final boolean onTouchEvent(MotionEvent event) {
        // This local counts fingers in the event, while the field queuedCount counts queued
        // events. Below API 8 it stays 0 and only the primary coordinates and raw action are used.
        int pointerCount = 0;
        if (SdkVersion.level >= 8)
            pointerCount = MotionEventReader5.getPointerCount(event);
        // When the queue is full, the event is discarded but still reported as consumed.
        if (this.queuedCount < 100) {
            if (SdkVersion.level >= 8) {
                int action = MotionEventReader8.getActionMasked(event);
                // With one finger the span is 0, and the point is the acting pointer's position.
                if (pointerCount == 1) {
                    int idx = MotionEventReader8.getActionIndex(event);
                    float x = MotionEventReader5.getX(event, idx);
                    float y = MotionEventReader5.getY(event, idx);
                    MotionEventReader5.getPointerId(event, idx);
                    recordTouch(x, y, action, 0);
                } else {
                    float x1 = MotionEventReader5.getX(event, 0);
                    float y1 = MotionEventReader5.getY(event, 0);

                    float x2 = MotionEventReader5.getX(event, 1);
                    float y2 = MotionEventReader5.getY(event, 1);

                    // Fingers at (100, 200) and (400, 600) give dx -300 and dy -400, so the span
                    // is 500 and the midpoint is (250, 400). Only the first two pointers are used.
                    float dx = x1 - x2;
                    float dy = y1 - y2;
                    float span = (float) Math.sqrt(dx * dx + dy * dy);
                    float x = (x1 + x2) / 2;
                    float y = (y1 + y2) / 2;
                    recordTouch(x, y, action, span);
                }
            } else {
                // Only the primary pointer and the unmasked action are used.
                recordTouch(event.getX(), event.getY(), event.getAction(), 0);
            }
        }
        return true;
    }

    /**
     * Callers hold the lock and have checked that queuedCount is below 100.
     */
    private void recordTouch(float x, float y, int action, float span) {
        // With pixelHeight 1280, a touch at y 1000 is stored as y 280.
        float pixelY = ActivityHolder.settings.pixelHeight - y;
        downPoints[queuedCount].set(x, pixelY);
        downActions[queuedCount] = action;
        downSpans[queuedCount] = span;
        queuedCount++;
    }

    @Override
    public void update(final float deltaTime) {
        final int queuedCountCopy;
        final int[] actions = pendingActions;
        final Vector2[] points = pendingPoints;
        final float[] spans = pendingSpans;
        synchronized (this) {
            // Taking the count and the copies in one locked block keeps events from being lost or
            // half-copied while onTouchEvent runs.
            queuedCountCopy = queuedCount;
            for (int i = 0; i < queuedCountCopy; i++) {
                actions[i] = downActions[i];
                points[i].set(downPoints[i]);
                spans[i] = downSpans[i];
            }
            queuedCount = 0;
        }

        // Handlers run without the lock, so the UI thread can queue new events during them.
        for (int i = 0; i < queuedCountCopy; i++) {
            handleTouch(actions[i], points[i], spans[i]);
        }
    }

    /**
     * The point is in pixels with y measured from the bottom, and the same Vector2 is reused on
     * later frames.
     */
    abstract void handleTouch(int action, Vector2 point, float span);
}
