package ui;

/**
 * No-op listener: subclasses override only the callbacks they need. Delay 0 means no hold.
 */
public class ButtonListenerAdapter implements ButtonListener {
    boolean pressedFlag = false;

    /**
     * Mirrors the flag SpriteButton sets after a hold, so activation stays suppressed until the next
     * press.
     */
    @Override
    public final boolean isDisabled() {
        return pressedFlag;
    }

    @Override
    public final void setPressed(boolean b) {
        pressedFlag = b;
    }

    @Override
    public void onHold(Clickable button) {
    }

    @Override
    public int getDelay() {
        return 0;
    }

    @Override
    public void onActivate(Clickable button, boolean inside) {
    }

    @Override
    public void onDragOut(Clickable button, Vector2 point) {
    }

    @Override
    public void onReleaseOutside(Vector2 point) {
    }

    @Override
    public void onRelease() {
    }
}
