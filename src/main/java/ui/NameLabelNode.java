/*
 * Draws a creep's name centered above it with a crown icon, reading the position from the Creep
 * that manages this node; setLabel must run before update, since reset clears the crown texture.
 */
package ui;

import android.graphics.Paint;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

public class NameLabelNode extends GameComponent {
    /**
     * Static, so every label shares the offset last computed by setLabel; e.g. tileSize 30 gives
     * 30 * 2 / 3 = 20, plus 3 = 23.
     */
    private static float labelOffsetY = -1.0f;
    private String label;
    private float crownOffsetY;
    private Texture crownTexture;

    public final void setLabel(String label) {
        labelOffsetY = GameContext.instance.levelData.tileSize * 2 / 3 + 3.0f;
        this.label = label;
        this.crownTexture = ScaledBitmapDefinitions.loadTexture(Drawable.queen);
        // Puts the crown one text line above the label, plus half the crown's height at 0.75
        // scale, less 2.
        this.crownOffsetY = ActivityHolder.textFont.lineHeight() + this.crownTexture.height * 0.75f * 0.5f - 2.0f;
    }

    @Override
    public final void reset() {
        super.reset();
        this.crownTexture = null;
    }

    @Override
    public final void update(float f) {
        Creep creep = (Creep) this.manager;
        float posX = creep.position.getX();
        float posY = creep.position.getY() + labelOffsetY;

        TextLabel text = ActivityHolder.textFont.draw(this.label, posX, posY, 135, -140233, true);
        text.setShadowed();
        text.setOutlined();
        text.setAlign(Paint.Align.CENTER);

        Batch sprite = ActivityHolder.renderer.pool.obtain();
        sprite.setTexture(this.crownTexture);
        ActivityHolder.renderer.draw(sprite, posX, posY + this.crownOffsetY, 135, true);
        sprite.setCentered(true);
        sprite.setScale(0.75f);
    }
}
