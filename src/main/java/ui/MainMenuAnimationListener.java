/*
 * Reveals the start and challenge text labels, which MainMenuPresenter hides in its constructor,
 * when the intro scale animation ends. The start and repeat callbacks do nothing.
 */
package ui;

import android.view.View;
import android.view.animation.Animation;

final class MainMenuAnimationListener implements Animation.AnimationListener {
    final MainMenuPresenter menu;

    MainMenuAnimationListener(final MainMenuPresenter menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        menu.startChallengeText.setVisibility(View.VISIBLE);
        menu.startText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
