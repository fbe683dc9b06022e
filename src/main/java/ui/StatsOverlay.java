/*
 * Draws per-frame text overlays on each update. Whether the FPS block (icon, frame rate and frame
 * time) appears is read once from settings at construction. Three values from GameContext labels
 * are always drawn stacked near the top-right corner.
 */
package ui;

import android.graphics.Paint;

import com.privemex.td.R;

import dk.lantevik.resources.SettingsHolder;

public final class StatsOverlay extends GameObject {
    HudLayout hudLayout = new HudLayout();

    private final boolean showFps;

    public StatsOverlay(boolean showFps) {
        // The setting decides the FPS block, whatever value is passed to this constructor.
        this.showFps = SettingsHolder.getSettings().getBoolean(R.string.prefKeyShowFPS);
    }

    @Override
    public final void update(float gametime) {
        if (showFps) {
            final HudLayout hudLayout = this.hudLayout;
            final float x = hudLayout.height, y = hudLayout.bottomY;
            // The FPS icon and frame rate share one anchor point. The frame rate text is
            // right-aligned to that point, and the frame time row sits at hudLayout.middleY.
            Fonts.draw(ActivityHolder.fonts.fpsIcon, x, y, 4000, 0xff000000);
            ActivityHolder.font.draw(FrameStats.fpsText(), x, y, 4000, 0xff000000, false).setAlign(Paint.Align.RIGHT);
            ActivityHolder.smallFont.draw("ms", x, hudLayout.middleY, 4000, 0xff000000, false);
            ActivityHolder.font.draw(FrameStats.frameTimeText(), x, hudLayout.middleY, 4000, 0xff000000, false).setAlign(Paint.Align.RIGHT);
        }

        float width = ActivityHolder.font.measure(GameContext.instance.labels.topValue);
        // The x position is screenWidth minus half the measured width minus 18; for example, 800
        // and a width of 60 give 752. The three rows sit 65, 136 and 206 units below screenHeight.
        ActivityHolder.font.draw(GameContext.instance.labels.topValue, ActivityHolder.settings.screenWidth - width / 2f - 18, ActivityHolder.settings.screenHeight - 65, 510, -1, false);

        width = ActivityHolder.font.measure(GameContext.instance.labels.middleValue);
        ActivityHolder.font.draw(GameContext.instance.labels.middleValue, ActivityHolder.settings.screenWidth - width / 2f - 18, ActivityHolder.settings.screenHeight - 136, 510, -1, false);

        width = ActivityHolder.font.measure(GameContext.instance.labels.bottomValue);
        ActivityHolder.font.draw(GameContext.instance.labels.bottomValue, ActivityHolder.settings.screenWidth - width / 2f - 18, ActivityHolder.settings.screenHeight - 206, 510, -1, false);
    }
}
