/*
 * Draws a texture centered on the BoundsButton that manages it, scaled by the button's
 * scaleFactor, optionally with a number beside it. Callers set it up, start a fade-in and mark it
 * started. To retire it, they pause it, which freezes its position, and start a fade-out, after
 * which it removes itself from its manager. Each fade lasts 100 time units and scales the sprite
 * up from zero or down to zero while sliding it between the button's position and that position
 * minus the button's anchor.
 */
package ui;

import com.privemex.td.resources.ScaledBitmapDefinitions;
import com.privemex.td.resources.ScaledBitmapDefinitions.Drawable;

public class SpriteEffect extends GameComponent {
    private static final float[][] QUAD_VERTICES = new float[][]{{-1.0f, -1.0f}, {1.0f, -1.0f}, {-1.0f, 1.0f}, {1.0f, 1.0f}};
    float alpha;
    private Texture texture;
    private QuadMesh quad;
    private int index;
    private boolean useCamera;
    private int layer;
    private boolean tinted;
    private boolean started;
    private float fadeTime;
    private boolean fadeIn;
    private boolean visible;
    private boolean paused;
    private boolean scaleByTexture;
    private final Vector2 anchoredPos = new Vector2();
    private final Vector2 anchorOffset = new Vector2();
    private final Vector2 drawPos = new Vector2();

    public SpriteEffect() {
    }

    public SpriteEffect(Drawable drawable, boolean useCamera, int layer) {
        setup(drawable, -1, useCamera, layer);
    }

    /**
     * The useCamera flag is passed to draw as its camera flag. An id of -1 shows no number.
     * The flags are reset, so a reused instance starts visible, unpaused and opaque.
     */
    public final void setup(Drawable drawable, int id, boolean useCamera, int layer) {
        this.useCamera = useCamera;
        this.layer = layer;
        this.texture = ScaledBitmapDefinitions.loadTexture(drawable);
        this.quad = new QuadMesh(1, 1, false, true, false, ActivityHolder.primaryRenderables, true, true, true);
        this.quad.setVertices(QUAD_VERTICES);
        this.quad.setSize(1.0f, 1.0f);
        this.index = id;
        this.started = false;
        this.visible = true;
        this.paused = false;
        this.alpha = 1.0f;
    }

    public final SpriteEffect enableScaleByTexture() {
        this.scaleByTexture = true;
        return this;
    }

    public final void setTexture(Drawable drawable) {
        this.texture = ScaledBitmapDefinitions.loadTexture(drawable);
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public final void update(float dt) {
        BoundsButton parent = (BoundsButton) this.manager;
        // Draws only while visible, and then when the parent is enabled or at any time once
        // started or paused.
        if ((parent.isEnabled() || this.started || this.paused) && this.visible) {
            // While paused, the position and anchor captured by pause are reused, so a fading
            // effect stays put when the button moves.
            if (!this.paused) {
                this.anchoredPos.set(parent.position);
                this.anchorOffset.set(parent.anchor);
            }
            this.drawPos.set(this.anchoredPos);
            float opacity;
            if (this.fadeTime > 0.0f) {
                this.fadeTime -= dt;
                // When a fade-out ends the effect removes itself, but this update still finishes
                // with progress 1 and scale 0, so nothing is drawn.
                if (this.fadeTime <= 0.0f) {
                    this.fadeTime = 0.0f;
                    if (!this.fadeIn) {
                        this.visible = false;
                        manager.removeObject(this);
                    }
                }
                // Fade-in runs progress from 1 to 0 and fade-out from 0 to 1; e.g. 25 units into a
                // fade-in, fadeTime is 75, progress 0.75 and the scale factor 0.25, with the
                // sprite shifted by 0.75 of the anchor offset.
                float opacityProgress = (this.fadeIn ? this.fadeTime : 100.0f - this.fadeTime) / 100.0f;
                opacity = 1.0f - opacityProgress;
                this.drawPos.addScaled(-opacityProgress, this.anchorOffset);
            } else {
                opacity = 1.0f;
            }
            // With scaleByTexture the texture is fitted to the button's full width; e.g. halfSize
            // 40 and a 64-wide texture give 1.25.
            float texScale = this.scaleByTexture ? (parent.halfSize * 2.0f) / this.texture.width : 1.0f;
            float totalScale = parent.scaleFactor * opacity * texScale;
            if (totalScale > 0.0f) {
                Batch sprite = ActivityHolder.renderer.pool.obtain();
                sprite.setTexture(this.texture);
                sprite.setCentered(true);
                // The alternate color marks a number larger than the current cash, and only when
                // tinted is set.
                sprite.setColor(this.tinted && this.index != -1 && this.index > GameContext.instance.gameState.cash ? -12303292 : -1);
                sprite.setScale(totalScale);
                if (this.alpha < 1.0f) {
                    sprite.setAlpha(this.alpha);
                }
                ActivityHolder.renderer.draw(sprite, this.drawPos, this.layer, this.useCamera);
                if (this.index != -1) {
                    // The number's center sits 0.26 of the drawn width and 0.25 of the drawn
                    // height from the sprite's center toward negative x and y, then moves by half
                    // its measured size.
                    float iconX = this.drawPos.getX() - (this.texture.width * totalScale) / 2.0f + (this.texture.width * totalScale) * 0.24f;
                    float iconY = this.drawPos.getY() + (this.texture.height * totalScale) / 2.0f - (this.texture.height * totalScale) * 0.75f;
                    float iconHeight = totalScale * ActivityHolder.numberFont.lineHeight();
                    float iconWidth = totalScale * ActivityHolder.numberFont.measure(this.index);
                    // One layer above the sprite, and scaled with it so the number shrinks during
                    // fades.
                    ActivityHolder.numberFont.draw(this.index, iconX - iconWidth / 2.0f, iconY - iconHeight / 2.0f, this.layer + 1, -1, this.useCamera).setScale(totalScale);
                }
            }
        }
    }

    public final void pause() {
        this.paused = true;
        BoundsButton parent = (BoundsButton) this.manager;
        this.anchoredPos.set(parent.position);
        this.anchorOffset.set(parent.anchor);
    }

    public final void setTinted(boolean tinted) {
        this.tinted = tinted;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void startFade(boolean fadeIn) {
        this.fadeTime = 100.0f;
        this.fadeIn = fadeIn;
        this.visible = true;
    }

    public final void markStarted() {
        this.started = true;
    }
}
