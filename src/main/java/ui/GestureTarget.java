/*
 * Receiver contract for GestureInput: hitTest claims a DOWN, and onDrag returning false gives the
 * gesture up.
 */
package ui;

public interface GestureTarget {
    boolean hitTest(Vector2 point);

    boolean onDrag(Vector2 point);

    void onRelease(Vector2 point);

    void cancel();
}
