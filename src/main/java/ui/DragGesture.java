/*
 * Turns one-finger drags into camera pans, pinches into zoom, and double taps into a zoom toggle.
 * hitTest always accepts and records the start point. onDrag pans by the screen movement divided
 * by zoom, and onRelease applies the last movement and checks for a tap. beginPinch must come
 * before updatePinch, and lastPoint holds the previous touch position for all of these paths.
 */
package ui;

import android.os.SystemClock;

public final class DragGesture implements GestureTarget {
    /**
     * Movement below 20 pixels, scaled by DisplayUtils.density(), still counts as a tap.
     */
    private static final float TAP_SLOP = 20f * DisplayUtils.density();

    private final Vector2 lastPoint = new Vector2();
    private final Vector2 rawTarget = new Vector2();

    private final Vector2 startPoint = new Vector2();

    private final Vector2 lastTapPoint = new Vector2();
    /**
     * Uptime in milliseconds of the last single tap; 0 means no tap is waiting for a second one.
     */
    private long lastTapTime;

    /**
     * Zoom and finger distance at the previous pinch step, used as the base for the next zoom
     * ratio.
     */
    private float pinchZoom, pinchDistance;
    private boolean pinching = false;

    private final Vector2 worldPoint = new Vector2();

    @Override
    public boolean hitTest(Vector2 point) {
        pinching = false;
        startPoint.set(point);
        lastPoint.set(point);
        return true;
    }

    @Override
    public void cancel() {
        pinching = false;
    }

    @Override
    public boolean onDrag(Vector2 point) {
        // The camera receives the screen move divided by zoom; for example, 30 pixels at zoom 1.5
        // gives 20.
        rawTarget.setDifference(point, lastPoint).scale(1.0f / ActivityHolder.camera.zoom);
        ActivityHolder.camera.setPosition(rawTarget);
        lastPoint.set(point);
        return true;
    }

    @Override
    public void onRelease(Vector2 point) {
        pinching = false;
        applyDrag(point, ActivityHolder.camera.zoom);
        long now = SystemClock.uptimeMillis();
        // A release within TAP_SLOP of where the press began counts as a tap.
        if (point.distanceTo(startPoint) < TAP_SLOP) {
            // double tap toggles between the minimum zoom and 1.6
            if (now - lastTapTime < 300 && lastTapPoint.distanceTo(startPoint) < TAP_SLOP) {
                // Resetting the time makes a third tap start a new pair instead of toggling again.
                lastTapTime = 0;

                float lastZoom = ActivityHolder.camera.zoom;
                float minZoom = ActivityHolder.camera.getMinZoom();
                ActivityHolder.camera.screenToWorld(point, worldPoint);
                // Above the midpoint of minZoom and 1.6 it goes to minZoom, otherwise to 1.6; for
                // example, minZoom 0.6 gives a midpoint of 1.1.
                ActivityHolder.camera.zoomAround(
                        Vector2.ZERO,
                        lastZoom > (minZoom + 1.6f) / 2 ? minZoom : 1.6f,
                        worldPoint);
            } else {
                lastTapTime = now;
                lastTapPoint.set(startPoint);
            }
        } else {
            // A drag ends any pending double tap.
            lastTapTime = 0;
        }
    }

    public void beginPinch(Vector2 point, float distance) {
        pinching = true;

        pinchZoom = ActivityHolder.camera.zoom;
        pinchDistance = distance;
        lastPoint.set(point);
    }

    public void updatePinch(Vector2 point, float distance) {
        // Without a begun pinch there is no reference distance to zoom by.
        if (!pinching) return;
        // Zoom changes by 0.8 times the relative change in distance; for example, a distance going
        // from 100 to 150 at zoom 1 gives 1 + 0.5 × 0.5 × 1.6 = 1.4.
        applyDrag(point, (1 + 0.5f * (distance / pinchDistance - 1) * 1.6f) * pinchZoom);

        // Takes the zoom the camera actually holds after the change as the base for the next step.
        pinchZoom = ActivityHolder.camera.zoom;
        pinchDistance = distance;
        lastPoint.set(point);
    }

    /**
     * Zooms to newZoom around the world point under the previous touch, and pans by the move
     * scaled for the new zoom.
     */
    private void applyDrag(Vector2 point, float newZoom) {
        rawTarget.setDifference(point, lastPoint).scale(1.0f / newZoom);
        ActivityHolder.camera.screenToWorld(lastPoint, worldPoint);
        ActivityHolder.camera.zoomAround(rawTarget, newZoom, worldPoint);
        lastPoint.set(point);
    }
}
