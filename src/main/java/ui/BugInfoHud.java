/*
 * Draws a panel that slides in from the right edge of the screen and shows the current wave's
 * creep picture, life, gold, name and description lines. Each update call first moves
 * slideProgress toward 1 while visible is true, or back toward 0.5 while it is false. It then
 * derives slideX from that progress, and draws the panel and all its text at slideX. The wave
 * shown comes from the wave spawner's indicator or from setWave. A separate listener on the panel
 * body hides the panel through setVisible.
 */
package ui;

import android.graphics.Paint;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.resources.ScaledBitmapDefinitions;

/**
 * Screen hud showing attributes of bugs in the currently displayed wave.
 */
public final class BugInfoHud extends GameObject
{
    private final Texture backgroundFront;
    private final Texture backgroundBack;
    public boolean visible;
    /**
     * Stays within [0.5, 1]: 0.5 is fully hidden and 1 is fully shown.
     */
    private float slideProgress;
    public float slideX;
    private final MovableBody panel;
    private Wave currentWave;
    private boolean isFading;

    public BugInfoHud()
    {
        float y = ActivityHolder.settings.screenHeight;
        float x = ActivityHolder.settings.screenWidth;
        slideX = ActivityHolder.settings.screenWidth;
        visible = false;
        backgroundBack = ScaledBitmapDefinitions.loadTexture( ScaledBitmapDefinitions.Drawable.bugInfoHudBackground);
        backgroundFront = ScaledBitmapDefinitions.loadTexture( ScaledBitmapDefinitions.Drawable.bugInfoHudForeground);

        // Invisible touch body at the bottom-right corner; update enables it only while visible is
        // true.
        panel = new MovableBody( false, new Vector2( x, y), "BugInfoHudAll", false);
        panel.setTarget( Vector2.ZERO);
        panel.setVelocity( Vector2.ZERO);
        panel.addListener( new BugInfoHudCloseListener( this));

        context.gestureInput.addTarget( panel, 2);

        // Starting at 0.5 makes the first frames draw nothing until setVisible(true) is called.
        slideProgress = 0.5f;
    }

    @Override
    public void update( float delta)
    {
        // Logic
        float maxDeltaChange = ActivityHolder.clock.frameDelta * 0.5f;
        if ( visible)
        {
            // currentWave is replaced only when the indicator's index is ahead of it, so the shown
            // wave never moves backward.
            int index = context.waveSpawner.waveIndicator.getCurrentWave();
            if ( currentWave == null || currentWave.wave < index)
                currentWave = context.gameDefinition.scenario.waves[index];
            if ( slideProgress < 1)
                slideProgress = Math.min( 1, slideProgress + maxDeltaChange * 0.00125f);
        }
        else
        {
            if ( slideProgress > 0.5f)
                slideProgress = Math.max( 0.5f, slideProgress - maxDeltaChange * 0.00125f);
        }
        // True only strictly between the two rest values, so every piece drawn below is hidden
        // while sliding.
        isFading = slideProgress > 0.5f && slideProgress < 1f;
        // At an eased value of 0.5, slideX equals screenWidth; at 1 it is screenWidth minus 207,
        // so the panel is drawn only once the eased value passes 0.5.
        slideX = ActivityHolder.settings.screenWidth + 207 - Easing.ease( slideProgress) * 207 * 2;

        // Rendering
        if ( ( visible || isFading) && slideX < ActivityHolder.settings.screenWidth)
        {
            Batch sprite = ActivityHolder.renderer.pool.obtain();
            sprite.setTexture( backgroundBack);
            sprite.setCentered( false);
            sprite.setVisible( !isFading);
            ActivityHolder.renderer.draw( sprite, slideX, ActivityHolder.settings.screenHeight - backgroundBack.height, 3000, false);

            sprite = ActivityHolder.renderer.pool.obtain();
            sprite.setTexture( backgroundFront);
            sprite.setCentered( false);
            sprite.setVisible( !isFading);
            ActivityHolder.renderer.draw( sprite, slideX, ActivityHolder.settings.screenHeight - backgroundBack.height, 3003, false);

            Texture creepTexture = WaveIndicator.getCreepTexture( currentWave);
            sprite = ActivityHolder.renderer.pool.obtain();
            sprite.setTexture( creepTexture);
            // Fits the creep to 64 pixels tall; for example, a 128-pixel texture gets scale 0.5.
            sprite.setScale( 64f / creepTexture.height);
            sprite.setCentered( true);
            sprite.setVisible( !isFading);
            ActivityHolder.renderer.draw( sprite, slideX + backgroundBack.width / 2f, ActivityHolder.settings.screenHeight - 46, 3003, false);

            drawCount( currentWave.life, 56);
            drawCount( currentWave.gold, 128);
            // Draw Name
            CreepType type = currentWave.type;
            int index = type.ordinal();
            TextLabel nameLabel = Fonts.draw( ActivityHolder.fonts.creepNames[index], slideX + backgroundBack.width / 2f, 283);
            nameLabel.setAlign( Paint.Align.CENTER);
            nameLabel.setVisible( !isFading);
            int lineIndex = 0;
            // The description array may end early with null entries, and the first null stops the
            // loop.
            for ( String line : ActivityHolder.fonts.creepDescriptions[index])
            {
                if ( line == null)
                    break;
                drawText( line, lineIndex++);
            }
            // Armor creeps get one extra line after their description, giving the
            // Balance.spawnCount result for this wave.
            if ( type == CreepType.Armor)
                drawText( "Armor: " + Balance.spawnCount( context.gameDefinition.scenario.difficulty, currentWave.wave, currentWave.boss), lineIndex++);
        }
        panel.setActive( visible);
    }

    private void drawText( String text, int lineIndex)
    {
        // Description lines are centered in the panel and stacked downwards
        TextLabel label = Fonts.draw( text, slideX + 81 - ActivityHolder.textFont.measure( text) / 2f, 261 - lineIndex * 15);
        label.setVisible( !isFading);
    }

    public void setVisible( boolean visible)
    {
        this.visible = visible;
    }

    public void setWave( Wave wave)
    {
        currentWave = wave;
    }

    private void drawCount( int value, float x)
    {
        GlyphFont bitmapFont = ActivityHolder.numberFont;
        float y;
        // Values of 9999 and above switch to the small font, shifted 4 left and 5 lower, so wider
        // numbers still fit.
        if ( value < 9999)
            y = 342;
        else
        {
            bitmapFont = ActivityHolder.smallNumberFont;
            y = 347;
            x -= 4;
        }
        TextLabel label = bitmapFont.draw( value, slideX + x - TowerInfoHud.offsetForLevel( value), y, 3001, -1, false);
        label.setVisible( !isFading);
        label.setAlign( Paint.Align.CENTER);
    }
}
