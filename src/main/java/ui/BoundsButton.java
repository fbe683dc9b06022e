/*
 * A sprite button whose hit area is a square of side 2 × halfSize centred on its position.
 * Position is always mirrorCorner plus anchor: the anchor is a fixed offset, and the corner
 * follows the owning Sprite on each update or is set directly. When flipped, screen points are
 * mapped to world space before testing. isOnScreenBig measures how much of the square lies inside
 * the camera view.
 */
package ui;

/**
 * buttons with simple bounding-box hit-test
 */
public class BoundsButton extends SpriteButton {
    /**
     * Offset added to mirrorCorner to give position; change it through setAnchor so that position
     * is recomputed.
     */
    public final Vector2 anchor;

    /**
     * Half the side of the square hit area, in the same units as position.
     */
    public final float halfSize;

    /**
     * When true, incoming points are screen coordinates and are mapped to world space before the
     * box test.
     */
    private final boolean flipped;

    /**
     * Holds the point being tested and is reused on every call, so no object is allocated per
     * touch.
     */
    private final Vector2 localCorner = new Vector2();
    protected final Vector2 mirrorCorner = new Vector2();

    /**
     * Scratch Vector2s shared by every instance, so isOnScreenBig is for use from one thread only.
     */
    private static final Vector2 sharedTmpA = new Vector2();
    private static final Vector2 sharedTmpB = new Vector2();

    public BoundsButton(boolean blocking, float halfSize,
                        Vector2 anchor,
                        String label, boolean flipped) {
        super(blocking, label);
        this.halfSize = halfSize;
        this.flipped = flipped;
        // Keeps its own Vector2 instance rather than the caller's.
        this.anchor = new Vector2(anchor);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // Only a Sprite manager has a position to follow; with any other manager the corner stays
        // where it was.
        if (manager instanceof Sprite) {
            setMirrorCorner(((Sprite)manager).position);
        }
    }

    public final void setAnchor(Vector2 position) {
        anchor.set(position);
        updateLayout();
    }

    public final void setMirrorCorner(Vector2 corner) {
        mirrorCorner.set(corner);
        updateLayout();
    }

    private void updateLayout() {
        // For example, a corner of (100, 200) and an anchor of (-65, 0) place the button at (35,
        // 200).
        position.set(mirrorCorner).add(anchor);
    }

    @Override
    public boolean isInside(Vector2 point) {
        if (flipped) {
            ActivityHolder.camera.screenToWorld(point, localCorner);
        } else {
            localCorner.set(point);
        }
        // With halfSize 30 at (35, 200), the test box runs from x 5 to 65 and from y 170 to 230.
        return localCorner.inRect(
                position.getX() - halfSize,
                position.getY() - halfSize,
                position.getX() + halfSize,
                position.getY() + halfSize
        );
    }

    /**
     * Clamps the square to the view rectangle, which runs from camera.position to camera.position
     * plus viewport / zoom, and compares the area that remains with the full area. camera.anchor
     * is overwritten with the far view corner on every call.
     */
    public final boolean isOnScreenBig() {
        float minSize = halfSize * 2;
        Camera camera = ActivityHolder.camera;
        Vector2 cameraPosition = camera.position;
        float width = camera.viewport.getX() / camera.zoom;
        float height = camera.viewport.getY() / camera.zoom;
        camera.anchor.set(camera.position).translate(width, height);
        Vector2 anchor = camera.anchor;

        sharedTmpA.set(position).addScaled(-halfSize, Vector2.ONE);
        sharedTmpB.set(position).addScaled(halfSize, Vector2.ONE);

        float w = MathUtils.clamp(sharedTmpB.getX(), cameraPosition.getX(), anchor.getX())
                - MathUtils.clamp(sharedTmpA.getX(), cameraPosition.getX(), anchor.getX());

        float h = MathUtils.clamp(sharedTmpB.getY(), cameraPosition.getY(), anchor.getY())
                - MathUtils.clamp(sharedTmpA.getY(), cameraPosition.getY(), anchor.getY());

        // True when at least 90% of the square is visible; for example, halfSize 30 gives a full
        // area of 3600, so the visible part must reach 3240.
        return w * h >= minSize * minSize * 9 / 10;
    }
}
