/*
 * Draws a texture at a fixed position on layer 305, not centered, tinted yellow while a replay is
 * enabled and white otherwise.
 */
package ui;

import android.graphics.Color;

import com.privemex.td.resources.GameRecorderReplaySystem;

public final class OverlayNode extends GameComponent {
    public Texture texture;
    public Vector2 position;
    public float size;

    /**
     * Clears both references, so texture and position must be set again before the next update.
     */
    @Override
    public final void reset() {
        super.reset();
        this.texture = null;
        this.position = null;
    }

    @Override
    public final void update(float f) {
        Batch spriteBatch = ActivityHolder.renderer.pool.obtain();
        spriteBatch.setTexture(this.texture);
        spriteBatch.setCentered(false);
        spriteBatch.setColor(GameRecorderReplaySystem.isReplayEnabled() ? Color.YELLOW : Color.WHITE);
        // Both axes are divided by size, so the texture is stretched to a size × size square.
        spriteBatch.setScale(this.size / this.texture.width, this.size / this.texture.height);
        ActivityHolder.renderer.draw(spriteBatch, this.position, 305, false);
    }
}
