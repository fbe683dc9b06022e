package ui;

/**
 * hitTest returning true claims a DOWN. onDrag returning false gives the gesture up, and
 * GestureInput then calls cancel.
 */
public interface GestureTarget {
    boolean hitTest(Curve point);

    boolean onDrag(Curve point);

    void onRelease(Curve point);

    void cancel();
}
