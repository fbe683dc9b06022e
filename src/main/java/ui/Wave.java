package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

/**
 * Information about a single wave of creeps.
 */
public final class Wave
{
    /**
     * The index of the wave from the beginning of the level.
     */
    public final int wave;

    /**
     * The creep type to spawn.
     */
    public CreepType type;

    /**
     * {@code true} if its a boss fight, {@code false} otherwise.
     */
    public final boolean boss;

    /**
     * The creeps per wave.
     */
    public int creepsPerWave;

    /**
     * The exact life attribute of the creep.
     */
    public final int life;

    /**
     * The gold value of the creep.
     */
    public final int gold;
    
    /**
     * {@code true} if the creep is a queen.
     */
    public boolean isQueen;

    /**
     * The type, creepsPerWave and isQueen fields stay mutable after construction; the others are
     * fixed.
     */
    public Wave( int wave, CreepType type, boolean boss, int creepsPerWave, int life, int gold, boolean isQueen)
    {
        this.wave = wave;
        this.type = type;
        this.boss = boss;
        this.creepsPerWave = creepsPerWave;
        this.life = life;
        this.gold = gold;
        this.isQueen = isQueen;
    }

    @Override
    public String toString()
    {
        return "Wave [type=" + type + ", boss=" + boss + ", life=" + life + ", creepsPrWave=" + creepsPerWave + ", gold=" + gold
                + ", isQueen=" + isQueen + "]";
    }
}
