/*
 * Saves a game recorder's text buffer and time value, and later writes them back.
 */
package com.privemex.td.game.saveresume;

import com.privemex.td.resources.GameRecorder;

import dk.lantevik.gameplatform.savegame.SaveGame;

public class SavedGameRecorderBean implements SaveGame {

    private static final long serialVersionUID = 1L;
    public String recordedPlay;
    public float lastWaveStart;

    /**
     * The buffer is copied to a String, so later recording does not change the saved text.
     */
    public SavedGameRecorderBean(GameRecorder recorder) {
        super();
        this.recordedPlay = new String();
        this.lastWaveStart = 0;
        this.lastWaveStart = recorder.recordedTime;
        this.recordedPlay = recorder.recordBuffer.toString();
    }

    public final void restoreRecorder(GameRecorder recorder) {
        // Clearing the buffer first means the append replaces its contents instead of adding to
        // what was already recorded.
        recorder.recordBuffer.setLength(0);
        recorder.recordBuffer.append(recordedPlay);
        recorder.recordedTime = lastWaveStart;
    }
}
