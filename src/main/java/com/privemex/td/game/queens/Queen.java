package com.privemex.td.game.queens;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.scenarios.ScenarioType;

import java.io.Serializable;

public class Queen implements Serializable {

    /**
     * Kept fixed so older saves still load. Fields added later come back with default values when
     * an older save is read.
     */
    private static final long serialVersionUID = 1L;
    /* Queen name */
    public String name;
    /* Defines how many coins killing this creep will grant the player */
    public int rewardCoins;
    /* Wave scenario that this queen can appear in */
    public ScenarioType scenarioType;
    /* Number of sequential levels that have to be beaten before queen appears */
    public int difficultyToAppearAt;
    /* Creep type that this queen is based on */
    public CreepType creepType;
    /* Base queen life on this level of difficulty */
    public int difficultyToBaseLifeOn;

    /**
     * No-argument constructor; the public fields are assigned after creation.
     */
    public Queen() {
    }

    @Override
    public String toString() {
        return "Queen [name=" + name + ", difficultyToBaseLifeOn="
                + difficultyToBaseLifeOn + ", rewardCoins=" + rewardCoins + ", scenarioType=" + scenarioType + ", difficultyToAppearAt="
                + difficultyToAppearAt + ", creepType=" + creepType + "]";
    }

}
