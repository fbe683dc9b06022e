package ui;

import com.privemex.td.gamedefinition.GameDefinition.GameType;
import com.privemex.td.gui.MasterViewSwitcher;

public final class PlayBackHandler extends ResultCallback {
    private final MasterViewSwitcher switcher;

    public PlayBackHandler(final MasterViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onResult(final Object result) {
    }

    @Override
    public boolean isReady() {
        // Acts only while the game surface is visible. Any game type other than SHOW_PLAYER_MAZES
        // starts play again, and player-maze viewing returns to the after-maze view. It reports
        // ready in every case.
        final SurfaceController gameController = switcher.gameController;
        if (gameController.visible) {
            final GameType gameType = gameController.currentGame.gameType;
            if (gameType != GameType.SHOW_PLAYER_MAZES) {
                switcher.startGame();
            }
            else {
                switcher.showAfterMaze();
            }
        }
        return true;
    }

    @Override
    public void start() {
    }
}
