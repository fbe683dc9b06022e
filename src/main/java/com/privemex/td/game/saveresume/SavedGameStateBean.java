/*
 * Captures the game state's phase, cash, lives, wave index and board progress, and puts them back
 * on restore. coinsEarned is never written back; SavedGameBean.getCoinsEarned only reads it.
 */
package com.privemex.td.game.saveresume;

import com.privemex.td.game.systems.GameState;
import com.privemex.td.game.systems.GameState.GamePhase;

import dk.lantevik.gameplatform.savegame.SaveGame;

public class SavedGameStateBean implements SaveGame {

    private static final long serialVersionUID = 1L;
    float stopGameTime;
    public float score;
    int gold;
    int livesLeft;
    int waveNumber;
    GamePhase gamePhase;
    public int coinsEarned;

    public SavedGameStateBean(GameState gameState) {
        super();
        this.gamePhase = gameState.getPhase();
        this.gold = gameState.getCash();
        this.livesLeft = gameState.getLives();
        this.score = gameState.getBoard().getProgress();
        this.waveNumber = gameState.getWaveIndex();
        // Truncates the same board progress saved as score, so 12.7 gives 12 coins.
        this.coinsEarned =(int) gameState.getBoard().getProgress();
    }

    public final void restoreState(GameState gameState) {
        gameState.setLives(livesLeft);
        gameState.setCash(gold);
        gameState.setWaveIndex(waveNumber);
        gameState.setPhase(gamePhase);
        gameState.getBoard().setProgress(score);
    }
}
