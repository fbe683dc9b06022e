package ui;

import android.util.Log;

/**
 * Selects the previous maze by moving targetIndex, and the screen rebuilds on its next onUpdate.
 * The step is taken from currentIndex, so several clicks before an update all target the same
 * maze.
 */
final class PreviousMazeListener extends ButtonListenerAdapter {
    final MazeHintScreen screen;
    final SpriteEffect leftArrow;
    final SpriteEffect rightArrow;

    PreviousMazeListener(final MazeHintScreen aMazeSelectionScreen, final SpriteEffect sprite, final SpriteEffect sprite2) {
        this.screen = aMazeSelectionScreen;
        this.leftArrow = sprite;
        this.rightArrow = sprite2;
    }

    @Override
    public final void onActivate(final Clickable clickable, final boolean handled) {
        final MazeHintScreen screen = this.screen;
        final int n = screen.currentIndex - 1;
        if (MathUtils.inRange(n,this.screen.mazeHints.size() - 1)) {
            this.screen.targetIndex = n;
        }
        final MazeHintScreen mazeHintScreen = this.screen;
        final SpriteEffect sprite = this.leftArrow;
        final SpriteEffect sprite2 = this.rightArrow;
        mazeHintScreen.updateArrowButtons(sprite, sprite2);
        Log.w("PriveMex", "cliced left");
        ClickTracker.track(ClickTracker.BUTTON_CLICK);
    }
}
