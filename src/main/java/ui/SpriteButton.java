/*
 * Turns one touch gesture into button events for its listeners. hitTest starts a press; onDrag
 * either stays within a 15 px slop or becomes a drag-out; update and onDrag poll for holds;
 * onRelease or cancel end the gesture. active marks a finger down on this button, and pressed
 * marks that the finger has dragged out. Each listener's own pressed flag marks that it has
 * already fired a hold. Subclasses supply isInside. Visibility gates only new presses, and the
 * enabled flag is only stored and reported here.
 */
package ui;

import android.os.SystemClock;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Decides between tap, hold, drag-out and release. Listeners are notified in reverse order of
 * addition.
 */
public abstract class SpriteButton extends Sprite implements Clickable, GestureTarget {
    private final List<ButtonListener> listeners = Lists.newArrayListWithCapacity(3);

    private final Vector2 lastPosition = new Vector2();

    private long pressTime;

    private final boolean blocking;
    private boolean enabled = true;
    private boolean visible = true;

    public boolean pressed;

    private boolean active;

    private final String label;

    public SpriteButton(boolean blocking, String label) {
        this.blocking = blocking;
        this.label = label;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // Hold is checked every frame while the finger is down and has not dragged out.
        if (active && !pressed) {
            checkHold();
        }
    }

    /**
     * Fires onHold once the press lasts longer than a listener's positive delay. setPressed(true)
     * then disables that listener, so it neither holds again nor activates on release.
     */
    private void checkHold() {
        // Measured from the uptimeMillis taken in hitTest. Example: with 16 ms frames and delay
        // 500, the check at 496 ms fails the strict test and the one at 512 ms fires.
        long time = SystemClock.uptimeMillis() - pressTime;
        for (int i = listeners.size() - 1; i >= 0; i--) {
            ButtonListener listener = listeners.get(i);
            int delay = listener.getDelay();
            if (delay > 0 && !listener.isDisabled()) {
                if (time > delay) {
                    listener.onHold(this);
                    listener.setPressed(true);
                }
            }
        }
    }

    @Override
    public boolean hitTest(Vector2 point) {
        // A new press clears the drag-out state and re-enables every listener.
        pressed = false;
        // Hidden buttons never accept a touch.
        boolean result = visible && isInside(point);
        // Listeners are re-armed only for a press that lands on the button. A miss leaves their
        // hold state as it was, while pressed is cleared either way.
        if (result) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).setPressed(false);
            }

            pressTime = SystemClock.uptimeMillis();
            active = true;
            lastPosition.set(point);
        }
        return result;
    }

    @Override
    public void cancel() {
        // Listeners get onRelease on cancel only after a drag-out.
        if (pressed) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onRelease();
            }
        }
        active = false;
        pressed = false;
    }

    @Override
    public boolean onDrag(Vector2 point) {
        // Movement of up to 15 px from the press point still counts as a press; only hold is
        // checked.
        if (!pressed && !(lastPosition.distanceTo(point) > 15f)) {
            checkHold();
            return true;
        }

        // Blocking buttons keep the gesture after a drag-out; non-blocking ones return false.
        if (blocking) {
            // Every further drag after the drag-out repeats onDragOut with the new point, because
            // pressed now skips the slop test.
            pressed = true;
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onDragOut(this, point);
            }
            return true;
        }
        // A non-blocking button leaves pressed false and active true here; release or cancel still
        // clears active.
        return false;
    }

    @Override
    public void onRelease(Vector2 point) {
        // After a drag-out or outside the bounds, listeners get onReleaseOutside instead of
        // onActivate.
        if (pressed || !isInside(point)) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onReleaseOutside(point);
            }
        } else {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ButtonListener listener = listeners.get(i);
                if (!listener.isDisabled()) {
                    // isInside is already known to be true in this branch, so listeners always
                    // receive true here.
                    listener.onActivate(this, isInside(point));
                }
            }
        }
        active = false;
        pressed = false;
    }

    public abstract boolean isInside(Vector2 point);

    public void addListener(ButtonListener listener) {
        listeners.add(listener);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Gives, for example, [Button: Play] for the label Play.
        return '[' + "Button: " + label + ']';
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Enables or disables the button; unlike isActive, this is not about a finger being down.
     */
    public void setActive(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
