/*
 * Draws the icon of the TowerTypeButton that manages this node, tinted by whether it is hovered,
 * enabled and affordable, with its price printed on top in a color that shows whether the cash
 * covers it.
 */
package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

public final class StatusIconNode extends GameComponent {
    private static final Vector2 LABEL_ANCHOR = new Vector2(0.245f, 0.24f);
    private static int colorWhite = -1;
    private static int colorGray = -7829368;
    private static int colorSelected = 4474111;
    private static int colorSelectedUnaffordable = 16729156;
    private static final float[][] QUAD_VERTICES = new float[][]{{-1.0f, -1.0f}, {1.0f, -1.0f}, {-1.0f, 1.0f}, {1.0f, 1.0f}};
    private Texture texture;
    private QuadMesh quad;

    /**
     * Must be called before update or reset, which use the texture and quad.
     */
    public final StatusIconNode withTexture(Drawable drawable) {
        this.texture = ScaledBitmapDefinitions.loadTexture(drawable);
        this.quad = new QuadMesh(1, 1, false, true, false, ActivityHolder.primaryRenderables, true, true, true);
        this.quad.setVertices(QUAD_VERTICES);
        this.quad.setSize(1.0f, 1.0f);
        return this;
    }

    @Override
    public final void reset() {
        super.reset();
        this.texture = null;
        ActivityHolder.primaryRenderables.remove(GlState.gl, this.quad);
        this.quad = null;
    }

    @Override
    public final void update(float dt) {
        // The owner must be a TowerTypeButton, which carries the price.
        TowerTypeButton button = (TowerTypeButton) this.manager;
        boolean selected = GameContext.instance.gestureInput.getHoverTarget() == button;
        boolean enabled = button.isEnabled();
        int cost = button.getPrice();
        // A price equal to the cash counts as affordable.
        boolean affordable = cost <= GameContext.instance.gameState.cash;
        // Enabled and affordable gives colorSelected when hovered and colorWhite otherwise; every
        // other case, including disabled alone, gives colorSelectedUnaffordable when hovered and
        // colorGray otherwise.
        int color = enabled && affordable ? (selected ? colorSelected : colorWhite) : (selected ? colorSelectedUnaffordable : colorGray);
        Vector2 position = button.position;

        Batch spriteBatch = ActivityHolder.renderer.pool.obtain();
        spriteBatch.setTexture(this.texture);
        spriteBatch.setColor(color);
        spriteBatch.setCentered(true);
        ActivityHolder.renderer.draw(spriteBatch, position.getX(), position.getY() + 3.0f, 505, false);

        // LABEL_ANCHOR is a fraction of the texture size, so the label center sits 0.255 of the
        // width and 0.26 of the height from the icon center toward negative x and y; e.g. a
        // 100-pixel-wide texture gives 25.5 pixels.
        float offsetX = position.getX() + this.texture.width * (LABEL_ANCHOR.getX() - 0.5f);
        // The extra 3 matches the icon's own 3-pixel shift.
        float offsetY = position.getY() + this.texture.height * (LABEL_ANCHOR.getY() - 0.5f) + 3.0f;
        float textHeight = ActivityHolder.numberFont.lineHeight();
        float textWidth = ActivityHolder.numberFont.measure(cost);
        int textColor = affordable ? -1 : -65536;

        // Layer 506 puts the price just above the icon's 505, and half the measured size is
        // subtracted to center it.
        ActivityHolder.numberFont.draw(cost, offsetX - textWidth / 2.0f, offsetY - textHeight / 2.0f, 506, textColor, false);
    }
}
