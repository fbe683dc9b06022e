/*
 * Describes one playable scenario: its tile grid, waves, type, difficulty, level and icon, plus
 * optional challenge data. When challenge is true, the title, the difficulty label and the unlock
 * check read challengeScenario and toughness. Otherwise they come from scenarioType, difficulty,
 * and the stars that ScenarioFactory reports for the type.
 */
package ui;

import com.privemex.td.game.queens.Queen;
import com.privemex.td.game.scenarios.ScenarioSubType;
import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.gui.challenge.ChallengeScenarios;
import com.privemex.td.gui.challenge.ChallengeToughness;
import com.privemex.td.resources.ScaledBitmapDefinitions;

import java.util.Arrays;

public final class ScenarioInfo {

    /**
     * The third argument is the difficulty and the fourth the level. challenge, challengeScenario,
     * toughness, maxUpgradeLevels and queen are set afterwards through the public fields.
     */
    public ScenarioInfo(TileGrid tileGrid, ScenarioType scenarioType, int difficulty, int level, Wave[] waves, ScaledBitmapDefinitions.Drawable icon, ScenarioSubType scenarioSubType) {
        this.labyrinth = tileGrid;
        this.scenarioType = scenarioType;
        this.waves = waves;
        this.difficulty = difficulty;
        this.level = level;
        this.icon = icon;
        this.subType = scenarioSubType;
    }

    public final boolean isTutorial() {
        // Only difficulty 0 of the Lawn scenario counts as the tutorial.
        return this.difficulty == 0 && this.scenarioType == ScenarioType.Lawn;
    }

    public final String getTitle() {
        // Challenge titles come from challengeScenario, which must be set whenever challenge is
        // true.
        if (this.challenge) {
            return this.challengeScenario.title;
        }
        switch (this.scenarioType) {
            case Lawn: {
                return "Lawn";
            }
            case Swamp: {
                return "Swamp";
            }
            case Sandbox: {
                return "Sandbox";
            }
            case Winter: {
                return "Winter";
            }
            // TwistyTrail is shown to players as Desert.
            case TwistyTrail: {
                return "Desert";
            }
            case Garbage: {
                return "Garbage";
            }
            case FlowerBed: {
                return "Flower Bed";
            }
            case ForestFloor: {
                return "Forest Floor";
            }
        }
        // Reached by any ScenarioType that has no case above.
        throw new RuntimeException("eerr: " + this.scenarioType);
    }

    @Override
    public final String toString() {
        return "Scenario [difficulty=" + this.difficulty + ", scenarioType=" + this.scenarioType + ", level=" + this.level + ", scenarioSubType=" + this.subType + ", waves=" + Arrays.toString(this.waves) + ", queen=" + this.queen + "]";
    }

    public final String getDifficultyLabel() {
        if (this.challenge) {
            String label = null;
            // Each label is one step above the toughness name: EASY reads Hard, MEDIUM reads
            // Harder and HARD reads Heroic.
            switch (this.toughness) {
                case EASY: {
                    label = "Hard";
                    break;
                }
                case MEDIUM: {
                    label = "Harder";
                    break;
                }
                case HARD: {
                    label = "Heroic";
                }
            }
            return label + " Challenge";
        }
        // Difficulty is shown one-based, so a stored 0 reads Difficulty 1.
        return "Difficulty " + (this.difficulty + 1);
    }

    public final boolean isUnlocked() {
        if (this.challenge) {
            // A toughness unlocks once the completed level for this challenge exceeds its ordinal.
            // With 1 completed, only the toughness of ordinal 0 is open.
            return ChallengeProgress.getLevelCompleted(this.challengeScenario) > this.toughness.ordinal();
        }
        // A normal scenario unlocks when the stars earned on its type reach level, so level 0
        // needs no stars.
        return ScenarioFactory.getStars(this.scenarioType) >= this.level;
    }

    /**
     * Unlike the other constructor values, difficulty is not final and can change after
     * construction.
     */
    public int difficulty;
    public final ScenarioType scenarioType;
    public final TileGrid labyrinth;
    public final Wave[] waves;
    public final int level;
    public final ScenarioSubType subType;
    /**
     * When true, challengeScenario and toughness must both be set, because the title, label and
     * unlock check dereference them.
     */
    public boolean challenge;
    public ChallengeScenarios challengeScenario;
    public ChallengeToughness toughness;
    /**
     * The constructor leaves this null; it is only set by assignment.
     */
    public int[] maxUpgradeLevels;
    public final ScaledBitmapDefinitions.Drawable icon;
    public Queen queen;


}
