/*
 * Copies the scaled and elapsed time of a ScaleTimer when it is built, and restoreTime writes both
 * back into a timer, so a loaded game resumes its clock where the save left it.
 */
package dk.lantevik.gameplatform.systems;

import ui.ScaleTimer;

import dk.lantevik.gameplatform.savegame.SaveGame;

/**
 * The game clock of a saved game.
 */
public class SavedTimeSystemBean implements SaveGame {

    /**
     * Kept fixed, so saved data stays readable as long as the fields keep their names and types.
     */
    private static final long serialVersionUID = 1L;
    public float scaledTime;
    public float elapsedTime;

    public SavedTimeSystemBean(ScaleTimer clock) {
        this.scaledTime = clock.getScaledTime();
        this.elapsedTime = clock.getElapsedTime();
    }

    public final void restoreTime(ScaleTimer clock) {
        clock.scaledTime = scaledTime;
        clock.elapsedTime = elapsedTime;
    }
}
