/*
 * Draws a booster button every frame: the ability's texture stretched over the button and tinted
 * by its state, then a gray pie on top whose size follows the ability's cooldown ratio. The
 * constructor builds the pie once as a 64-segment triangle fan in a FrameSprite, and update only
 * changes how many of its triangles are drawn. The node reads its button from the manager field,
 * so it must be attached to a BoosterButton before update runs.
 */
package ui;

import android.graphics.Color;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

public final class BoosterButtonNode extends GameComponent {
    private final Texture texture;
    private final CooldownAbility ability;
    private float opacity;
    private QuadMesh quad;
    private FrameSprite sweepMesh;

    private static final float[][] QUAD_VERTICES = new float[][]{{-1.0f, -1.0f}, {1.0f, -1.0f}, {-1.0f, 1.0f}, {1.0f, 1.0f}};

    @Override
    public final void update(float delta) {
        BoosterButton spellUnit = (BoosterButton) this.manager;
        // Compared by identity with the hover target that BoosterButtonListener sets on a tap.
        boolean selected = GameContext.instance.gestureInput.getHoverTarget() == spellUnit;
        // Disabled units use the sweep's gray. Otherwise the color depends on whether this unit is
        // the selected one.
        int color = spellUnit.isEnabled() ? (selected ? Color.BLUE : Color.WHITE) : Color.GRAY;
        Vector2 position = spellUnit.position;

        // A new pooled batch is taken every frame, so no draw state is kept here between frames.
        Batch spriteBatch = ActivityHolder.renderer.pool.obtain();
        spriteBatch.setTexture(this.texture);
        spriteBatch.setColor(color);
        spriteBatch.setCentered(true);
        // Stretches the texture to the unit's full width and height (2 × halfSize).
        spriteBatch.setScale((spellUnit.halfSize * 2.0f) / this.texture.width, (spellUnit.halfSize * 2.0f) / this.texture.height);
        ActivityHolder.renderer.draw(spriteBatch, position, 505, false);

        // Read once per frame; only the sweep depends on it, never the tint.
        float energyRatio = this.ability.cooldownRatio();

        ShapeBatch shapes = ActivityHolder.renderer.shapePool.obtain();
        shapes.setMesh(this.sweepMesh);
        shapes.setFilled();
        shapes.setBlended();
        shapes.setColor(Color.GRAY);

        float posX = position.getX();
        float posY = position.getY();
        // Shows ceil(ratio × 64) of the 64 triangles. For example, 0.5 draws 32, and any positive
        // ratio draws at least one. The sweep draws at layer 507, above the sprite at 505.
        this.sweepMesh.setFrameCount((int) Math.ceil(energyRatio * 64.0f));
        // Drawn at the button's position, so the fan's centre vertex sits on the button's centre.
        ActivityHolder.renderer.draw(shapes, posX, posY, 507, false);
    }

    public BoosterButtonNode(Drawable drawable, CooldownAbility ability) {
        this.opacity = 1.0f;
        this.texture = ScaledBitmapDefinitions.loadTexture(drawable);
        this.ability = ability;
        this.quad = new QuadMesh(1, 1, false, true, false, ActivityHolder.primaryRenderables, true, true, true);
        this.quad.setVertices(QUAD_VERTICES);
        this.quad.setSize(1.0f, 1.0f);

        // Triangle fan of 64 segments, starting at the top and going clockwise
        this.sweepMesh = new FrameSprite(true, 66, 64, false, false, ActivityHolder.secondaryRenderables, true, true, false, false);
        // Vertex 0 is the centre shared by every triangle, and the rim points lie on the unit
        // circle.
        this.sweepMesh.setVertex(0, 0.0f, 0.0f);
        // Each step lowers the angle by 2π/64: i = 16 is a quarter turn clockwise from the top, at
        // the right. i = 64 repeats the starting point one full turn later, which closes the fan.
        for (int i = 0; i < 65; i++) {
            float f = (float) (1.5707964f - i * Math.PI * 2.0 / 64.0);
            this.sweepMesh.setVertex(i + 1, (float) Math.cos(f), (float) Math.sin(f));
        }
        for (int i = 0; i < 64; i++) {
            // Triangle i spans rim vertices i + 1 and i + 2, so 64 triangles use all 65 rim
            // points.
            this.sweepMesh.setTriangle(i, i + 1, i + 2);
        }
    }
}
