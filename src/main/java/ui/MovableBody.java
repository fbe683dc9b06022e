package ui;

/**
 * Rectangular touch area of the given size whose lower-left corner follows its target. It takes
 * touches only while enabled.
 */
public final class MovableBody extends SpriteButton {
    private final Curve size;
    private final Curve velocity = new Curve();

    public MovableBody(boolean blocking, Curve size, String label, boolean flipped) {
        super(blocking, label);
        this.size = new Curve(size);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        position.addScaled(dt, velocity);
    }

    public void setTarget(Curve corner) {
        position.set(corner);
    }

    public void setVelocity(Curve velocity) {
        this.velocity.set(velocity);
    }

    @Override
    public boolean isInside(Curve point) {
        return isEnabled() && point.inRect(position.x, position.y, position.x + size.x, position.y + size.y);
    }
}
