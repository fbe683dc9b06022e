/*
 * Collects a game as text in recordBuffer for later replay. The constructor reads
 * GameContext.instance and registers a GameRecorderActionWriter on its events, so the context must
 * be ready before a recorder is created.
 */
package com.privemex.td.resources;

import com.privemex.td.gamedefinition.GameDefinition;

import ui.GameContext;
import ui.GameRecorderActionWriter;

public final class GameRecorder {
    final GameContext dependencies;
    public final StringBuffer recordBuffer;
    public float recordedTime;
    public final GameDefinition gameDefinition;

    public GameRecorder() {
        this.dependencies = GameContext.instance;
        this.recordBuffer = new StringBuffer();
        this.recordedTime = 0;
        dependencies.events.addListener(new GameRecorderActionWriter(this));
        gameDefinition = dependencies.gameDefinition;
    }


    /**
     * Writes 0 where the replay reads the time, then the wave index, each followed by 'F', and
     * then the caller's text; the replay parser splits on 'F' in the same way.
     */
    public final void appendEntry(String line) {
        recordBuffer.append(0);
        recordBuffer.append('F');
        recordBuffer.append(dependencies.gameState.getWaveIndex());
        recordBuffer.append('F');
        recordBuffer.append(line);
    }

    // Truncates the data right after the (lookFor + 1)-th 'L' counted from the end
    public final void recordChange(boolean clearLastLost) {
        // For example, with "aLbLcL" and clearLastLost true, the second 'L' from the end is found
        // and "aLbL" is kept. With too few 'L's, pos ends at -1 and the buffer is emptied.
        int lookFor = clearLastLost ? 1 : 2;
        int pos = recordBuffer.length() - 1;
        int count = 0;
        for (; pos >= 0; --pos) {
            if (recordBuffer.charAt(pos) == 'L') {
                ++count;
                if (count == lookFor + 1) {
                    break;
                }
            }
        }
        recordBuffer.setLength(pos + 1);
    }
}
