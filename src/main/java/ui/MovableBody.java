/*
 * A sprite button whose position is set directly by setTarget and then drifts by a velocity each
 * update; its hit test is the rectangle from that position to position plus size.
 */
package ui;

/**
 * Rectangular touch area of the given size whose lower-left corner follows its target. It takes
 * touches only while enabled.
 */
public final class MovableBody extends SpriteButton {
    private final Vector2 size;
    private final Vector2 velocity = new Vector2();

    public MovableBody(boolean blocking, Vector2 size, String label, boolean flipped) {
        super(blocking, label);
        // Copied, so later changes to the caller's vector do not resize the body.
        this.size = new Vector2(size);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // Moves by velocity * dt after the base update, so a target set earlier is shifted on from
        // there.
        position.addScaled(dt, velocity);
    }

    public void setTarget(Vector2 corner) {
        position.set(corner);
    }

    public void setVelocity(Vector2 velocity) {
        this.velocity.set(velocity);
    }

    @Override
    public boolean isInside(Vector2 point) {
        return isEnabled() && point.inRect(position.x, position.y, position.x + size.x, position.y + size.y);
    }
}
