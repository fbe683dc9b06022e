package com.privemex.td.gamedefinition;

import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.game.saveresume.SavedGameBean;
import com.privemex.td.resources.TowerAttributeType;

import ui.ScenarioInfo;
import ui.TowerProgress;

import java.util.Arrays;

/**
 * Contains data about a game session, which towers are available, etc.
 */
public final class GameDefinition {

    /**
     * What the level up the towers can type can be upgraded to. You may assume that all towers with level > 0 IS available.
     * If a type of tower is not available, then the upgrade level should be 0
     */
    public final int[] maxUpgradeLevels = new int[TowerType.values().length];

    public final GameDefinition.GameType gameType;

    public final ScenarioInfo scenario;

    public final SavedGameBean savedGame;

    public final String name;

    public final int startingCash;

    public final int lives;

    /**
     * Challenge scenarios use fixed cash and lives and take per-tower levels from the scenario.
     * Otherwise everything comes from the player's TowerProgress.
     */
    public GameDefinition(GameDefinition.GameType gameType, ScenarioInfo scenario,
                          SavedGameBean savedGame, final String name) {
        this.gameType = gameType;
        this.scenario = scenario;
        this.savedGame = savedGame;
        this.name = name;
        if (scenario.challenge) {
            for (final TowerType tt : TowerType.values()) {
                // maxUpgradeLevels is indexed by TowerType ordinal. It needs at least one entry per
                // TowerType, or this throws.
                this.maxUpgradeLevels[tt.ordinal()] = scenario.maxUpgradeLevels[tt
                        .ordinal()];
            }
            // Set same starting cash and lives for all levels
            startingCash = 80;
            lives = 20;

        } else {
            // For example, gold 3 gives 3 * 5 + 15 = 30 starting cash.
            this.startingCash = TowerProgress.getGold() * 5 + 15;
            // Difficulty 0 always gets 20 lives. Otherwise, for example, progress lives 4 gives
            // 14.
            this.lives = scenario.difficulty != 0 ? 10 + TowerProgress
                    .getLives() : 20;

            for (final TowerType tt : TowerType.values()) {
                if (TowerProgress.isTowerUnlocked(tt)) {
                    // An unlocked tower with progress 0 gets level 2, so it counts as available.
                    this.maxUpgradeLevels[tt.ordinal()] = 2 + TowerProgress
                            .getAttributeLevel(tt, TowerAttributeType.UpgradeLevel);
                } else {
                    this.maxUpgradeLevels[tt.ordinal()] = 0;
                }
            }
        }
    }

    /**
     * Creates a plain game with no saved game and a null name.
     */
    public static GameDefinition fromScenario(ScenarioInfo scenario) {
        return new GameDefinition(GameDefinition.GameType.GAME, scenario, null, null);

    }

    /**
     * A tower is available only when its max upgrade level is positive.
     */
    public final boolean isTowerAvailable(TowerType towerType) {
        return maxUpgradeLevels[towerType.ordinal()] > 0;
    }

    @Override
    public final String toString() {
        return "GameDefinition [scenario=" + scenario
                + ", maxUpgradeLevels=" + Arrays.toString(maxUpgradeLevels)
                + ", startingCash=" + startingCash + ", lives=" + lives
                + ", gameType=" + gameType + "]";
    }

	/**
	 * Which types of games exists
	 */
	public enum GameType {
	    /**
	     * A game that is running as a menu background
	     */
	    MENU_BACKGROUND,

	    /**
	     * A normal game
	     */
	    GAME,

	    /**
	     * A game in which the player mazes are shown
	     */
	    SHOW_PLAYER_MAZES
	}
}
