/*
 * Handles the right arrow by setting the screen's targetIndex to the next hint; the screen's next
 * onUpdate does the switch.
 */
package ui;

import android.util.Log;

final class NextMazeListener extends ButtonListenerAdapter {
    final MazeHintScreen screen;
    final SpriteEffect leftArrow;
    final SpriteEffect rightArrow;

    NextMazeListener(final MazeHintScreen screen, final SpriteEffect leftArrow, final SpriteEffect rightArrow) {
        this.screen = screen;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
    }

    @Override
    public final void onActivate(final Clickable clickable, final boolean handled) {
        // Counts from currentIndex, so several clicks before an update all target the same hint;
        // an out-of-range target is ignored, but the arrows still refresh.
        final int n = this.screen.currentIndex + 1;
        if (MathUtils.inRange(n,this.screen.mazeHints.size() - 1)) {
            this.screen.targetIndex = n;
        }
        this.screen.updateArrowButtons(this.leftArrow, this.rightArrow);
        Log.w("PriveMex", "cliced right");
        SoundEffects.play(SoundEffects.BUTTON_CLICK);
    }
}
