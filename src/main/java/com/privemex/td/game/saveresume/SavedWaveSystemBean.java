/*
 * Saves the wave spawner's time until the next wave and its paused flag, and sets both back on
 * restore.
 */
package com.privemex.td.game.saveresume;

import ui.WaveSpawner;

import dk.lantevik.gameplatform.savegame.SaveGame;

public class SavedWaveSystemBean implements SaveGame {

    private static final long serialVersionUID = 1L;
    /**
     * Despite its name, this holds getTimeUntilNextWave() and is handed back to
     * setTimeUntilNextWave.
     */
    public float timeAtLastWaveSpawned;
    public boolean frozen;

    public SavedWaveSystemBean(WaveSpawner waveSpawner) {
        super();
        this.timeAtLastWaveSpawned = waveSpawner.getTimeUntilNextWave();
        this.frozen = waveSpawner.isPaused();
    }

    public final void restoreWaveSystem(WaveSpawner waveSpawner) {
        waveSpawner.setTimeUntilNextWave(timeAtLastWaveSpawned);
        waveSpawner.setPaused(frozen);
    }
}
