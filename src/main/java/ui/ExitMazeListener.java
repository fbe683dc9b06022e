/*
 * Handles the exit button of the maze-hint screen. It posts the finished-maze-display event with a
 * snapshot of the screen's current definition, then logs the click and plays the click sound.
 */
package ui;

import android.util.Log;

import com.privemex.td.gui.MasterViewSwitcher;

final class ExitMazeListener extends ButtonListenerAdapter {
    final MazeHintScreen screen;

    ExitMazeListener(final MazeHintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onActivate(final Clickable clickable, final boolean handled) {
        DeferredMessage.post(MasterViewSwitcher.UiEventCode.FINISHED_MAZE_DISPLAY,new LevelSnapshot(screen.definition),ActivityHolder.handler);
        Log.w("PriveMex", "cliced exit");
        SoundEffects.play(SoundEffects.BUTTON_CLICK);
    }
}
