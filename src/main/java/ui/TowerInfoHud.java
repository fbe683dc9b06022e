/*
 * Side panel that shows the tower set by setTower: cost, damage and range rows with next-level
 * changes, the name and description, effect percentages for Cactus and Frost, and two gauge
 * needles. Each update moves slideAmount between 0.5 and 1 toward the visible state and derives
 * panelX from it. While the panel is shown or sliding and lies left of the screen's right edge,
 * everything is drawn relative to panelX, and the panel reads selectedTower, so setTower must
 * precede setVisible(true). Two touch widgets are registered with GestureInput at construction:
 * one at priority 2 hides the panel, and one at priority 32 toggles showDamageStats.
 */
package ui;

import android.graphics.Paint;

import com.privemex.td.game.labyrinth.towers.TowerAttribute;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.resources.ScaledBitmapDefinitions;

public final class TowerInfoHud extends GameObject {
    /**
     * Runs the hide listener; it is active only while visible.
     */
    private final MovableBody panelWidget;
    /**
     * Runs the stats toggle; its target is moved to (panelX, 0) every update so it follows the
     * panel.
     */
    private final MovableBody statsWidget;
    private static int instanceCounter = 0;
    Tower selectedTower;
    /**
     * True only while slideAmount lies strictly between 0.5 and 1. Every panel sprite is marked
     * invisible then, so the contents show only when fully open.
     */
    private boolean transitioning;
    /**
     * Set to the screen height; used as the panel height that the textures are scaled to.
     */
    private float anchorY = -1f;
    private final Vector2 offsetPoint = new Vector2();
    private final Texture infoBackground;
    private final Texture infoForeground;
    /**
     * Left edge of the panel, recomputed every update from slideAmount.
     */
    public float panelX;
    boolean showDamageStats;
    private boolean visible;
    /**
     * Stays within [0.5, 1]. It starts at 0.5, the hidden end.
     */
    private float slideAmount;

    public TowerInfoHud() {

        float height = ActivityHolder.settings.screenHeight;
        float width = ActivityHolder.settings.screenWidth;
        anchorY = ActivityHolder.settings.screenHeight;
        panelX = ActivityHolder.settings.screenWidth;
        visible = false;
        this.infoBackground = ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.infoHudBackground);
        this.infoForeground = ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.infoHudForeground);

        this.panelWidget = createWidget(width, height, new TowerInfoHideListener(this), 2, "TowerInfoHudAll");
        this.statsWidget = createWidget(width, 50.0f, new TowerInfoStatsListener(this), 32, "TowerInfoDmgStats");
        this.slideAmount = 0.5f;
    }

    /**
     * Registers the widget as a touch target at the given priority, sized (x, y) with target set
     * to the origin and zero velocity.
     */
    private MovableBody createWidget(float x, float y, ButtonListener listener, int depth, String name) {
        Vector2 pos = new Vector2(x, y);
        MovableBody widget = new MovableBody(false, pos, name, false);
        widget.setTarget(Vector2.ZERO);
        widget.setVelocity(new Vector2(0, 0));
        widget.addListener(listener);
        GameContext.instance.gestureInput.addTarget(widget, depth);
        return widget;
    }

    @Override
    public final void update(float dt) {
        // With a frameDelta of 16, step is 8 and slideAmount changes by 0.01 per update, so a full
        // slide takes 50 updates.
        float step = ActivityHolder.clock.frameDelta * 0.5f;

        if (visible) {
            if (slideAmount < 1f) {
                slideAmount = Math.min(1f, step * 0.00125f + slideAmount);
            }
        } else {
            if (slideAmount > 0.5f)
                slideAmount = Math.max(0.5f, slideAmount - step * 0.00125f);
        }

        transitioning = slideAmount > 0.5f && slideAmount < 1f;

        // panelX equals screenWidth when ease gives 0.5, and screenWidth − 207 when ease gives 1.
        float xSlip = 2.0f * 207.00f * Easing.ease(slideAmount);
        panelX = ActivityHolder.settings.screenWidth + 207.0f - xSlip;

        offsetPoint.set(panelX, 0.0f);

        if ((visible || transitioning) && panelX < ActivityHolder.settings.screenWidth) {

            Batch info = ActivityHolder.renderer.pool.obtain();

            info.setTexture(infoBackground);
            info.setCentered(false);
            // Scales the texture so its height matches anchorY, drawn from y 0 upward.
            float infoScale = anchorY / infoBackground.height;
            info.setScale(infoScale);
            info.setVisible(!transitioning);

            // Depths used: 3000 background, 3001 rows, 3002 icon, 3003 foreground, 3004 text, 3006
            // needles.
            ActivityHolder.renderer.draw(info, panelX, ActivityHolder.settings.screenHeight - anchorY, 3000, false);

            info = ActivityHolder.renderer.pool.obtain();
            info.setTexture(infoForeground);
            info.setCentered(false);
            info.setScale(anchorY / infoForeground.height);
            info.setVisible(!transitioning);

            ActivityHolder.renderer.draw(info, panelX, ActivityHolder.settings.screenHeight - anchorY, 3003, false);

            final Texture towerIcon = TowerIcons.of(selectedTower);

            Batch iconSprite = ActivityHolder.renderer.pool.obtain();
            iconSprite.setTexture(towerIcon);
            // The icon is always scaled to 72 units tall.
            iconSprite.setScale(72.0f / towerIcon.height);
            iconSprite.setCentered(true);
            iconSprite.setVisible(!transitioning);

            ActivityHolder.renderer.draw(iconSprite, panelX + 81.0f, ActivityHolder.settings.screenHeight - 48.0f, 3002, false);

            final TowerType type = selectedTower.type;
            final int upgradeLevel = selectedTower.getUpgradeLevel();
            // Damage shown is Power times Speed, truncated; for example, 12.5 and 0.8 give 10.
            final int baseDamage = (int) (GameContext.instance.towerBalance.getStat(type, upgradeLevel, TowerAttribute.Power) * GameContext.instance.towerBalance.getStat(type, upgradeLevel, TowerAttribute.Speed));
            final int cost = (int) GameContext.instance.towerBalance.getStat(type, upgradeLevel, TowerAttribute.Price);
            final int range = (int) GameContext.instance.towerBalance.getStat(type, upgradeLevel, TowerAttribute.Range);
            final boolean maxUpgraded = selectedTower.isMaxUpgraded();
            // At upgrade level 5 every next-level value is set to -1, which drawBar treats as
            // having no next level.
            final boolean lastLevel = selectedTower.getUpgradeLevel() == 5;

            int nextBaseDamage;
            if (lastLevel) {
                nextBaseDamage = -1;
            } else {
                int nextLevel = upgradeLevel + 1;
                nextBaseDamage = (int) (GameContext.instance.towerBalance.getStat(type, nextLevel, TowerAttribute.Power) * GameContext.instance.towerBalance.getStat(type, nextLevel, TowerAttribute.Speed));
            }

            final int dmg = (int) (baseDamage * selectedTower.getDamageMultiplier());
            // With -1 and a non-negative multiplier this stays at or below 0, so the no-next-level
            // icon is still drawn.
            final int nextDmg = (int) (nextBaseDamage * selectedTower.getDamageMultiplier());
            int nextCost;
            if (lastLevel) {
                nextCost = -1;
            } else {
                nextCost = (int) GameContext.instance.towerBalance.getStat(type, upgradeLevel + 1, TowerAttribute.Price);
            }

            final int nextRange = lastLevel ? -1 : (int) GameContext.instance.towerBalance.getStat(type, upgradeLevel + 1, TowerAttribute.Range);
            final boolean boostTower = selectedTower.type == TowerType.Boost;
            final boolean boosted = selectedTower.hasBoost();

            int color = 0xffffffff;
            if (boosted) {
                // highlight the damage values when the tower is boosted
                color = 0xffffff00;
            }
            // -1 as an ARGB int is opaque white. The next-level values turn grey only when the
            // tower reports max upgrade below level 5.
            int nextColor = -1;
            int nextBoostColor;
            if (maxUpgraded && !lastLevel) {
                nextColor = 0xffbbbbbb;
                nextBoostColor = 0xffbbbbbb;
            } else {
                nextBoostColor = color;
            }

            // Rows are drawn at y 323 (cost), 254 (damage) and 187 (range). Only the damage row
            // gets the boost colour and, for Boost towers, bold text.
            drawBar(cost, nextCost, 323.0f, false, 0xffffffff, nextColor);
            drawBar(dmg, nextDmg, 254.0f, boostTower, color, nextBoostColor);
            drawBar(range, nextRange, 187.0f, false, 0xffffffff, nextColor);

            // The name is centred at panelX + 83, y 132.
            TextLabel text = Fonts.draw(ActivityHolder.fonts.towerNames[selectedTower.type.ordinal()], this.panelX + 83.0f, 132.0f);
            text.setAlign(Paint.Align.CENTER);

            String[] labels = ActivityHolder.fonts.towerDescriptions[selectedTower.type.ordinal()];

            for (int i = 0; i < labels.length; ++i) {
                if (labels[i] != null) {
                    text = Fonts.draw(labels[i], this.panelX + 82.0f - ActivityHolder.smallFont.measure(labels[i]) / 2f, 110 - i * 15);
                }
            }

            if (selectedTower.type == TowerType.Cactus || selectedTower.type == TowerType.Frost) {
                // Extra is shown as a percent: 0.3 becomes 30. Frost then shows 100 minus that,
                // 70. next stays 0 and is not drawn when the tower is max upgraded.
                int curr = (int) (100.0f * TowerTable.getStat(selectedTower.type, selectedTower.getUpgradeLevel(), TowerAttribute.Extra));
                int next = 0;
                if (!selectedTower.isMaxUpgraded()) {
                    next = (int) (100.0f * TowerTable.getStat(selectedTower.type, selectedTower.getUpgradeLevel() + 1, TowerAttribute.Extra));
                }
                Texture icon;
                if (selectedTower.type == TowerType.Frost) {
                    icon = ActivityHolder.fonts.frostIcon;
                    next = 100 - next;
                    curr = 100 - curr;
                } else {
                    icon = ActivityHolder.fonts.cactusIcon;
                }
                // Width of the icon plus the current value plus one line-height gap.
                final float curX = icon.width + ActivityHolder.font.measure(curr) + ActivityHolder.font.lineHeight();
                // When a next value is drawn, its width, another gap and twice the width of glyph
                // 14 are added before the field is centred.
                final float fieldWidth = !selectedTower.isMaxUpgraded()
                        ? curX + ActivityHolder.font.measure(next) + ActivityHolder.font.lineHeight() + 2.0f * ActivityHolder.font.glyphs[14].width
                        : curX;
                // Centres the whole field on panelX + 82.
                final float xPos = this.panelX + 82.0f - fieldWidth / 2.0f;
                Fonts.draw(icon, xPos, 80.0f, 3004, -1).setVisible(!transitioning);
                final float nextX = xPos + icon.width;
                final TextLabel first = ActivityHolder.font.draw(curr, nextX, 80.0f, 3004, -1, false);
                first.setBold();
                first.setVisible(!transitioning);
                // The next value starts one line-height gap after the current value.
                final float nextX2 = ActivityHolder.font.measure(curr) + nextX + ActivityHolder.font.lineHeight();
                if (!selectedTower.isMaxUpgraded()) {
                    final TextLabel second = ActivityHolder.font.draw(next, nextX2, 80.0f, 3004, -1, false);
                    second.setBold();
                    second.setHighlight(true);
                    second.setVisible(!transitioning);
                }
            }

            boolean stats = showDamageStats;
            TowerManager level = GameContext.instance.levelData.towers;
            float max = 0.0f;
            // Finds the highest damage figure among all towers on the level, using the mode
            // selected by showDamageStats.
            for (int j = 0; j < level.getObjectCount(); ++j) {
                final Tower tower = (Tower) level.getObject(j);
                float dps = tower.getStats().getDamage(stats);
                if (dps > max) {
                    max = dps;
                }
            }

            float dp;
            float damage;
            float dps;
            // The first needle shows damage relative to the best tower: 50 against a maximum of
            // 200 gives 0.25. The second shows damage per price relative to the best ratio among
            // all towers. If no tower has positive damage, both are 0.
            if (max > 0) {
                damage = selectedTower.getStats().getDamage(stats);
                dps = damage / selectedTower.getPrice();
                dp = damage / max;

                level = GameContext.instance.levelData.towers;
                max = 0.0f;
                for (int j = 0; j < level.getObjectCount(); ++j) {
                    final Tower tower = (Tower) level.getObject(j);
                    damage = tower.getStats().getDamage(stats);
                    float costDmg = damage / tower.getPrice();
                    if (costDmg > max) {
                        max = costDmg;
                    }
                }
                dps = dps / max;

            } else {
                dps = 0;
                dp = 0;
            }

            drawNeedle(panelX + 48.0f, dp);

            // the second needle blinks while the stats cover fewer than 5 ticks
            boolean blinking = false;
            RollingDamageStats damageStats = selectedTower.getStats();
            // A firstTick of 0 is taken as having no samples and does not blink.
            if (damageStats.firstTick != 0 && (damageStats.firstTick + 5) > RollingDamageStats.currentTick()) blinking = true;

            // While blinking, the needle is drawn during alternate 350-unit spans of elapsed time.
            if (!blinking || (((int) ActivityHolder.clock.elapsedTime / 350) % 2 == 0)) {
                drawNeedle(panelX + 121.0f, dps);
            }

            if (stats) {
                // The icon is shown only while damage stats are toggled on.
                Fonts.draw(ActivityHolder.fonts.damageStatsIcon, this.panelX + 90.0f, 65.0f, 3004, -1).setCentered(true);
            }


        }

        // Touch widgets stop taking input as soon as the panel is hidden, even while it is still
        // sliding out.
        panelWidget.setActive(visible);
        statsWidget.setActive(visible);
        statsWidget.setTarget(offsetPoint);
    }

    private void drawNeedle(float x, float dp) {
        Texture needleTexture = ScaledBitmapDefinitions.loadTexture(ScaledBitmapDefinitions.Drawable.damageOMeterNeedle);
        Batch needleSprite = ActivityHolder.renderer.pool.obtain();
        needleSprite.setTexture(needleTexture);
        needleSprite.setCentered(true);
        // A value of 0 gives rotation 150, 0.5 gives 0, and 1 gives -150, so values in [0, 1]
        // sweep a 300-degree arc.
        needleSprite.setRotation(-dp * 300.0f + 150.0f);
        needleSprite.setVisible(!transitioning);
        ActivityHolder.renderer.draw(needleSprite, x, 32.0f, 3006, false);
    }

    /**
     * Draws the current value near panelX + 57 and the increase (next − curr) near panelX + 134,
     * both centred on barY. If next is 0 or less, it draws the no-next-level icon at panelX + 126,
     * tinted with nextBoostColor. For example, curr 80 and next 120 show 80 and 40.
     */
    private void drawBar(final int curr, final int next, final float barY, boolean boost, int color, int nextBoostColor) {
        GlyphFont font = ActivityHolder.numberFont;
        float fontHeight = font.lineHeight();
        // Subtracting half a line height centres the digits vertically on barY.
        TextLabel text = font.draw(curr, this.panelX + 57.0f - offsetForLevel(curr), barY - fontHeight / 2, 3001, color, false);
        text.setVisible(!transitioning);
        text.setAlign(Paint.Align.CENTER);
        if (boost) text.setBold();
        if (next > 0) {
            int diff = next - curr;
            TextLabel text2 = font.draw(diff, this.panelX + 134.0f - offsetForLevel(diff), barY - fontHeight / 2, 3001, nextBoostColor, false);
            text2.setVisible(!transitioning);
            text2.setAlign(Paint.Align.CENTER);
            if (boost) text2.setBold();
        } else {
            Batch noNextSprite = ActivityHolder.renderer.pool.obtain();
            noNextSprite.setVisible(!transitioning);
            noNextSprite.setTexture(ActivityHolder.fonts.noNextLevelIcon);
            noNextSprite.setCentered(true);
            noNextSprite.setColor(nextBoostColor);
            ActivityHolder.renderer.draw(noNextSprite, this.panelX + 134.0f - 8.0f, barY, 3001, false);
        }


    }

    /**
     * Values below 100, negatives included, are moved 5 units left; wider numbers are not moved.
     */
    public static float offsetForLevel(int dmg) {
        return dmg < 100 ? 5.0f : 0;
    }

    /**
     * Only sets the target state; update performs the slide on later frames.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Takes effect on the next update, which draws from this tower.
     */
    public final void setTower(Tower tower) {
        selectedTower = tower;
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
