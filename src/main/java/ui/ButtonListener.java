package ui;

/**
 * Callbacks from SpriteButton. A positive getDelay enables onHold; isDisabled suppresses hold and
 * activation.
 */
public interface ButtonListener {
    void onRelease();

    void onReleaseOutside(Vector2 end);

    void onHold(Clickable button);

    void onDragOut(Clickable button, Vector2 point);

    void onActivate(Clickable button, boolean inside);

    void setPressed(boolean b);

    int getDelay();

    boolean isDisabled();
}
