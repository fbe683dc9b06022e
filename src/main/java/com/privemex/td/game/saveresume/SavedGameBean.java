/*
 * Holds the parts of a saved game and rebuilds the game definition needed to resume it.
 * createGameDefinition picks a challenge scenario or a normal level from the stored fields and
 * passes this bean along as the save. The empty constructor leaves every field at its default, so
 * they must be filled before either method is called.
 */
package com.privemex.td.game.saveresume;

import com.privemex.td.game.queens.Queen;
import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.gamedefinition.GameDefinition;
import com.privemex.td.gamedefinition.GameDefinition.GameType;
import com.privemex.td.gui.challenge.ChallengeScenarios;
import com.privemex.td.gui.challenge.ChallengeToughness;

import ui.ScenarioFactory;
import ui.ScenarioInfo;

import dk.lantevik.gameplatform.savegame.SaveGame;
import dk.lantevik.gameplatform.systems.SavedTimeSystemBean;

public class SavedGameBean implements SaveGame {

    private static final long serialVersionUID = 1L;
    public SavedLabyrinthSystem labSystem;
    public SavedWaveSystemBean waveSystem;
    public SavedGameStateBean gameState;
    public SavedGameRecorderBean gameRecorder;
    public int idGenerator;
    public ChallengeScenarios challengeGameType;
    public ChallengeToughness challengeLevel;
    public int level;
    public int difficulty;
    public SavedTimeSystemBean savedTimeBean;
    public boolean isChallengeGame;
    public Queen savedQueen;
    public ScenarioType scenarioType;

    public SavedGameBean() {

	}

    /**
     * Challenge games use only the challenge type and toughness. Other games use scenarioType,
     * level and savedQueen. Passing this as the save lets the resumed game read the subsystem
     * beans.
     */
    public final GameDefinition createGameDefinition() {
	ScenarioInfo scenario = null;
	if (isChallengeGame) {
	    scenario = ScenarioFactory.createChallengeLevel(challengeGameType, challengeLevel);
	} else {
	    scenario = ScenarioFactory.createLevel(scenarioType, level, savedQueen);
	}
	return new GameDefinition(GameType.GAME, scenario, this, null);
}

    /**
     * Needs gameState to be set, since it reads that bean's coinsEarned directly.
     */
    public final int getCoinsEarned(){
	return this.gameState.coinsEarned;
    }
}
