/*
 * Tracks which queen is active and the difficulty she uses, keeping everything in settings under
 * the PREF_KEY_ACTIVE_QUEEN keys. getActiveQueen starts the rotation at index 0 on first use, then
 * builds a Queen from the stored index, difficulties and scenario ordinal. nextQueen moves to the
 * next index through setActiveQueenIndex, which stores a sentinel when no queen or difficulty
 * remains. advanceDifficulty raises only the appearance difficulty, by two. Once a sentinel is
 * stored, getActiveQueen returns null.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.queens.Queen;
import com.privemex.td.game.scenarios.ScenarioType;

import dk.lantevik.resources.SettingsHolder;

public final class QueenRotation {

    public static Queen getActiveQueen() {
        int index = SettingsHolder.getSettings().getInt("PREF_KEY_ACTIVE_QUEEN", -1);
        // -1 means nothing is stored yet. The first queen is placed and the index is read back,
        // because setActiveQueenIndex may store a sentinel instead of 0.
        if (index == -1) {
            QueenRotation.setActiveQueenIndex(0);
            index = SettingsHolder.getSettings().getInt("PREF_KEY_ACTIVE_QUEEN", -1);
        }
        // MAX_VALUE: every queen is done; MAX_VALUE - 1: no difficulty left to place the next one.
        if (index == Integer.MAX_VALUE || index == Integer.MAX_VALUE - 1) {
            return null;
        }
        Queen queen = new Queen();
        // index picks matching entries from QUEEN_NAMES and CREEP_TYPES, which are parallel arrays
        // of eleven entries each.
        queen.name = QueenRotation.QUEEN_NAMES[index];
        queen.difficultyToBaseLifeOn = SettingsHolder.getSettings().getInt("PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_OF_QUEEN");
        queen.difficultyToAppearAt = SettingsHolder.getSettings().getInt("PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_TO_APPEAR_AT");
        // Twice the refund, rounded down to a multiple of ten by integer division: a refund of 57
        // gives 114, then 11, then 110.
        queen.rewardCoins = WaveDifficulty.refundFor(queen.difficultyToBaseLifeOn) * 2 / 10 * 10;
        queen.creepType = CREEP_TYPES[index];
        // index is reused here to hold the stored ScenarioType ordinal.
        index = SettingsHolder.getSettings().getInt("PREF_KEY_ACTIVE_QUEEN_SCENARIO_TYPE");
        queen.scenarioType = ScenarioType.values()[index];
        return queen;
    }

    private static String[] QUEEN_NAMES = new String[]{"Gruella", "Morwenna", "Felizia", "Brunhilde", "Guinevere", "Zoraida", "Ethelind", "Wynda", "Kerenza", "Ygerna", "Rozenwyn"};
    private static CreepType[] CREEP_TYPES = new CreepType[]{CreepType.Normal, CreepType.Flying, CreepType.Speed, CreepType.Armor, CreepType.Immune, CreepType.Flying, CreepType.Normal, CreepType.HalfFlying, CreepType.Armor, CreepType.Immune, CreepType.Flying};
    private static final int queenCount = CREEP_TYPES.length;

    /**
     * An index past the last queen stores MAX_VALUE. Otherwise the queen appears three levels
     * above the highest unlocked one, both difficulties start out equal, and the scenario comes
     * from DifficultyTable.
     */
    private static void setActiveQueenIndex(int queenIndex) {
        if (queenIndex >= queenCount) {
            SettingsHolder.getSettings().putInt("PREF_KEY_ACTIVE_QUEEN", Integer.MAX_VALUE);
            return;
        }
        int difficulty = ScenarioFactory.getHighestUnlockedLevel() + 3;
        // The difficulty must stay below totalZoneSize, which is 43. A highest unlocked level of
        // 40 gives 43, which fails and stores MAX_VALUE - 1.
        if (difficulty < ScenarioLayouts.totalZoneSize) {
            SettingsHolder.getSettings().putInt("PREF_KEY_ACTIVE_QUEEN", queenIndex);
            SettingsHolder.getSettings().putInt("PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_TO_APPEAR_AT", difficulty);
            SettingsHolder.getSettings().putInt("PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_OF_QUEEN", difficulty);
            ScenarioType scenarioType = DifficultyTable.scenarioForDifficulty(difficulty);
            SettingsHolder.getSettings().putInt("PREF_KEY_ACTIVE_QUEEN_SCENARIO_TYPE", scenarioType.ordinal());
            return;
        }
        SettingsHolder.getSettings().putInt("PREF_KEY_ACTIVE_QUEEN", Integer.MAX_VALUE - 1);
    }

    public static void advanceDifficulty() {
        // The base-life difficulty keeps its stored value. A step that would reach totalZoneSize
        // is not stored, so the appearance difficulty stays where it was.
        int difficulty = SettingsHolder.getSettings().getInt("PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_TO_APPEAR_AT") + 2;
        if (difficulty < ScenarioLayouts.totalZoneSize) {
            SettingsHolder.getSettings().putInt("PREF_KEY_ACTIVE_QUEEN_DIFFICULTY_TO_APPEAR_AT", difficulty);
            ScenarioType scenarioType = DifficultyTable.scenarioForDifficulty(difficulty);
            SettingsHolder.getSettings().putInt("PREF_KEY_ACTIVE_QUEEN_SCENARIO_TYPE", scenarioType.ordinal());
        }
    }

    public static void nextQueen() {
        // The stored index is read without a default and the next one is chosen: from index 10,
        // the last of eleven, this stores MAX_VALUE.
        QueenRotation.setActiveQueenIndex(SettingsHolder.getSettings().getInt("PREF_KEY_ACTIVE_QUEEN") + 1);
    }

    public static Object getSavedQueenIndex() {
        // Defaults to 0 rather than -1, and the value returned may be one of the two sentinels.
        return SettingsHolder.getSettings().getInt("PREF_KEY_ACTIVE_QUEEN", 0);
    }

}
