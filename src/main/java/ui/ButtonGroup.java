/*
 * Routes a gesture to one of several child buttons. hitTest picks the child that accepts the
 * point, and later cancel, drag and release calls go to that child. Children are copied into an
 * immutable list at construction.
 */
package ui;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class ButtonGroup implements GestureTarget {
    private final ImmutableList<Clickable> children;

    /**
     * When false, hitTest rejects every point and no child becomes active.
     */
    boolean enabledFlag = true;

    /**
     * Child chosen by the last successful hitTest; cancel, onDrag and onRelease forward to it, so
     * they need such a hit first.
     */
    private GestureTarget activeButton;

    public ButtonGroup(List<Clickable> children) {
        this.children = ImmutableList.copyOf(children);
    }

    public ButtonGroup(Clickable... children) {
        this.children = ImmutableList.copyOf(children);
    }

    @Override
    public boolean hitTest(Vector2 point) {
        if (enabledFlag) {
            // Scans from the last child to the first, so later children win where hit areas
            // overlap.
            for (int i = children.size() - 1; i >= 0; i--) {
                GestureTarget button = children.get(i);
                if (button.hitTest(point)) {
                    activeButton = button;
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void cancel() {
        activeButton.cancel();
    }

    @Override
    public final boolean onDrag(Vector2 point) {
        return activeButton.onDrag(point);
    }

    @Override
    public final void onRelease(Vector2 point) {
        activeButton.onRelease(point);
    }
}
