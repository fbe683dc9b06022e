package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

/**
 * Collection of rules for creep wave spawn orders.
 */
public final class WaveRules
{
    /**
     * Returns {@code true} if the specified creep type is allowed to spawn in the specified wave.
     *
     * @param creepType the creep type to spawn.
     * @param wave      the wave number.
     * @param rules     the rules.
     */
    static boolean canSpawn( CreepType creepType, int wave, CreepWave[] rules)
    {
        for ( CreepWave rule : rules)
        {
            // A listed type is blocked through its count. Types not listed, or an empty rule list,
            // are always allowed.
            if ( rule.creepType == creepType && wave <= rule.count)
                return false;
        }
        return true;
    }
}
