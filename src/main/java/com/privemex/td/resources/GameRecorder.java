package com.privemex.td.resources;

import com.privemex.td.gamedefinition.GameDefinition;

import ui.GameContext;
import ui.GameRecorderActionWriter;

public final class GameRecorder {
    final GameContext dependencies;
    public final StringBuffer data;
    public float time;
    public final GameDefinition gameDefinition;

    /**
     * Reads GameContext.instance, so the context must be set up before a recorder is built.
     */
    public GameRecorder() {
        this.dependencies = GameContext.instance;
        this.data = new StringBuffer();
        this.time = 0;
        dependencies.progress.register(new GameRecorderActionWriter(this));
        gameDefinition = dependencies.gameDefinition;
    }


    /**
     * Prefixes every line with "0F<wave>F", with a time field that is always 0. For example, wave
     * 3 and line "x" append "0F3Fx".
     */
    public final void addData(String line) {
        data.append(0);
        data.append('F');
        data.append(dependencies.gameState.getWaveNumber());
        data.append('F');
        data.append(line);
    }

    // Truncates the data right after the (lookFor + 1)-th 'L' counted from the end
    public final void back(boolean clearLastLost) {
        int lookFor = clearLastLost ? 1 : 2;
        int pos = data.length() - 1;
        int count = 0;
        for (; pos >= 0; --pos) {
            if (data.charAt(pos) == 'L') {
                ++count;
                if (count == lookFor + 1) {
                    break;
                }
            }
        }
        // With fewer markers than needed, pos ends at -1 and the buffer is emptied.
        data.setLength(pos + 1);
    }
}
