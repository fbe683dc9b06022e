package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.privemex.td.game.labyrinth.towers.TowerType;
import com.privemex.td.game.queens.Queen;
import com.privemex.td.game.scenarios.MapType;
import com.privemex.td.game.scenarios.ScenarioSubType;
import com.privemex.td.game.scenarios.ScenarioType;
import com.privemex.td.gui.challenge.ChallengeScenarios;
import com.privemex.td.gui.challenge.ChallengeToughness;
import com.privemex.td.resources.ScaledBitmapDefinitions;

import dk.lantevik.resources.SettingsHolder;

/**
 * Utility class that builds scenarios (levels) and stores the scenario progress.
 */
public final class ScenarioFactory
{
    /**
     * Normal is listed three times here; this pool is used only when the map has no entry tiles
     * and the zone is below 4.
     */
    private static final CreepType[] allCreeps = {
            CreepType.Normal, CreepType.Normal, CreepType.Group, CreepType.Flying,
            CreepType.Immune,
            CreepType.Speed, CreepType.Spawn, CreepType.Normal };
    private static final CreepType[] earlyCreeps = {
            CreepType.Normal, CreepType.Flying,
            CreepType.Group, CreepType.Immune,
            CreepType.Spawn, CreepType.Speed, CreepType.Armor };
    private static final CreepType[] mediumCreeps = {
            CreepType.Normal, CreepType.Flying, CreepType.Group, CreepType.Immune, CreepType.Spawn, CreepType.Speed, CreepType.Armor, CreepType.HalfFlying,
    };
    private static final CreepType[] lateCreeps = { CreepType.Normal, CreepType.Flying, CreepType.Group, CreepType.Immune, CreepType.Speed, CreepType.Spawn, CreepType.Armor, CreepType.Ant, CreepType.HalfFlying };
    /**
     * Each entry reads as a rule for WaveRules.canSpawn: its creep type may not spawn in any wave
     * up to and including its count.
     */
    private static final CreepWave[] earlyWaves = { new CreepWave( 3, CreepType.Group), new CreepWave( 4, CreepType.Speed),
                    new CreepWave( 4, CreepType.Immune), new CreepWave( 4, CreepType.Flying) };
    private static final CreepWave[] mediumWaves = { new CreepWave( 10, CreepType.Armor), new CreepWave( 5, CreepType.Ant), new CreepWave( 14, CreepType.HalfFlying), new CreepWave( 8, CreepType.Flying),
            new CreepWave( 5, CreepType.Group)};
    private static final CreepWave[] lateWaves = { new CreepWave( 10, CreepType.Armor), new CreepWave( 5, CreepType.Ant), new CreepWave( 10, CreepType.HalfFlying), new CreepWave( 25, CreepType.Spawn)};

    /**
     * Creates the scenario for the specified overall level.
     *
     * @param level the zone to create the scenario for.
     */
    public static ScenarioInfo createLevel( int level)
    {
        // Accepts 0 through totalZoneSize inclusive; only values outside that range throw.
        if ( level < 0 || level > ScenarioLayouts.totalZoneSize)
            throw new IllegalArgumentException( level + "");
        // Maps the overall level to a scenario type and a level within it; this overload never
        // adds a queen.
        DifficultyInfo info = DifficultyTable.getDifficultyInfo( level);
        return createLevel( info.scenarioType, info.level, false);
    }

    /**
     * Returns a new zone of the specified type/level.
     *
     * @param scenarioType  the scenario type to build the level for, never null.
     * @param level         the level within the scenario type to build the level for.
     * @param randomQueen   {@code true} to add the active queen if it may appear in this level, {@code false} otherwise.
     */
    public static ScenarioInfo createLevel( ScenarioType scenarioType, int level, boolean randomQueen)
    {
        // The active queen is used only if it exists, its appearance difficulty is at or below
        // this one, and its scenario type matches.
        int difficulty = DifficultyTable.toDifficulty( scenarioType, level);
        final Queen queen;
        if ( randomQueen)
        {
            Queen activeQueen = QueenRotation.getActiveQueen();
            if ( activeQueen != null && activeQueen.difficultyToAppearAt <= difficulty && activeQueen.scenarioType == scenarioType)
                queen = activeQueen;
            else
                queen = null;
        }
        else
            queen = null;
        return createLevel( scenarioType, level, queen);
    }

    public static ScenarioInfo createChallengeLevel( ChallengeScenarios challenge, ChallengeToughness toughness)
    {
        int level = challenge.getDifficulty(toughness);
        // The level passed is totalZoneSize, so Lawn and Sandbox take their largest map sizes; the
        // challenge difficulty becomes the zone, and no queen is added.
        ScenarioInfo info = buildLevel( challenge.scenarioType, challenge.scenarioSubType, ScenarioLayouts.totalZoneSize, null, level);
        info.challenge = true;
        info.toughness = toughness;
        info.challengeScenario = challenge;
        // One slot per TowerType, filled by the challenge's tower restrictions for this toughness.
        info.maxUpgradeLevels = new int[TowerType.values().length];

        challenge.restrictTowers( info.maxUpgradeLevels, toughness);
        return info;
    }
    
    /**
     * Returns a new level/zone of the specified type/level.
     *
     * @param scenarioType  the scenario type to build the level for, never null.
     * @param level         the level within the scenario type to build the level for.
     * @param queen         the queen to use. Can be null to disable queen.
     */
    public static ScenarioInfo createLevel( ScenarioType scenarioType, int level, Queen queen)
    {
        int zone = DifficultyTable.toDifficulty( scenarioType, level);
        // This check runs after toDifficulty has already been given the level.
        if ( level < 0)
            throw new IllegalArgumentException( scenarioType + " " + level);
        
        ScenarioSubType subScenarioType = ScenarioSubTypes.chooseSubType( scenarioType, level);
        return buildLevel( scenarioType, subScenarioType, level, queen, zone);
    }

    /**
     * The level only picks the map size for Lawn and Sandbox; the zone picks the creep pool and
     * the wave rules. The defaults are a 22x17 map and mediumWaves.
     */
    private static ScenarioInfo buildLevel( ScenarioType scenarioType, ScenarioSubType subScenarioType, int level, Queen queen, int zone)
    {
        int mapWidth = 22;
        int mapHeight = 17;
        int firstWaveCount = 0;
        ScaledBitmapDefinitions.Drawable background;
        final MapType mapType;
        CreepWave[] creepWaves = mediumWaves;
        switch ( scenarioType)
        {
        case Lawn:
            mapType = MapType.SingleMiddle;
            background = ScaledBitmapDefinitions.Drawable.background_garden_oneway;
            // Lawn: levels 0-2 give 22x15, levels 3-5 give 25x17, and level 6 and up give 30x19.
            if ( level < 3)
                mapHeight = 15;
            else if ( level < 6)
                mapWidth = 25;
            else
            {
                mapWidth = 30;
                mapHeight = 19;
            }
            break;
        case Sandbox:
            mapType = MapType.DualMiddle;
            background = ScaledBitmapDefinitions.Drawable.background_sandbox_dualmiddle;
            // Sandbox: levels 0-1 give 27x17, and the rest give 30x19.
            if ( level < 2)
                mapWidth = 27;
            else
            {
                mapWidth = 30;
                mapHeight = 19;
            }
            break;
        case FlowerBed:
            mapType = MapType.DualCorners;
            background = ScaledBitmapDefinitions.Drawable.background_flower_bed;
            mapWidth = 30;
            mapHeight = 19;
            break;
        case Garbage:
            mapType = MapType.DualCornersDiagonal;
            background = ScaledBitmapDefinitions.Drawable.background2;
            mapWidth = 30;
            mapHeight = 19;
            break;
        case Swamp:
            mapType = MapType.DualHorizontalVerticalMiddle;
            background = ScaledBitmapDefinitions.Drawable.background_swamp;
            mapWidth = 30;
            mapHeight = 19;
            break;
        case ForestFloor:
            mapType = MapType.DualCornersHorizontalMiddle;
            background = ScaledBitmapDefinitions.Drawable.background3;
            mapWidth = 30;
            mapHeight = 19;
            break;
        case Winter:
            mapType = MapType.TrailAllAround;
            background = ScaledBitmapDefinitions.Drawable.background4;
            mapWidth = 30;
            mapHeight = 19;
            break;
        case TwistyTrail:
        	mapType = MapType.TwistyTrail;
        	background = ScaledBitmapDefinitions.Drawable.background_twistyTrail;
        	mapWidth = 35;
        	mapHeight = 22;
        	// TwistyTrail is the only type that starts with lateWaves, and the checks below can
        	// still replace them.
        	creepWaves = lateWaves;
        	break;
        default:
            throw new RuntimeException( "errr"); 
        }
        // The last argument is true only for the Alternating, BothWays and RoundRobinFullCircle
        // sub types.
        final TileGrid map = PathLayouts.createMap( mapWidth, mapHeight, mapType, subScenarioType == ScenarioSubType.Alternating || subScenarioType == ScenarioSubType.BothWays
                || subScenarioType == ScenarioSubType.RoundRobinFullCircle);
        CreepType[] availableCreeps;
        // Entry tiles are checked first, so such maps always get lateCreeps and keep the waves
        // chosen above, whatever the zone. Otherwise zones 0-3 use allCreeps with earlyWaves, 4-9
        // use earlyCreeps, and 10 and up use mediumCreeps.
        if ( map.getEntryTiles().length > 0)
            availableCreeps = lateCreeps;
        else if ( zone < 4)
        {
            availableCreeps = allCreeps;
            creepWaves = earlyWaves;
        }
        else
            availableCreeps = zone < 10 ? earlyCreeps : mediumCreeps;

        switch ( subScenarioType)
        {
            case Normal:
                firstWaveCount = 3;  // NORMAL
                break;
            // These two sub types leave firstWaveCount at 0; every other sub type gets 3.
            case OnlyLadybirds:
            case OnlySpawns:
                break;
            default:
                firstWaveCount = 3;  // NORMAL
                break;
        }
        final CreepType[] creeps = DifficultyTable.createCreepSequence( availableCreeps, creepWaves, firstWaveCount, zone, subScenarioType);
        final Wave[] waves = DifficultyTable.createCreepInfos( creeps, zone, scenarioType, queen, subScenarioType);
        ScenarioInfo out = new ScenarioInfo( map, scenarioType, zone, level, waves, background, subScenarioType);
        // The constructor takes no queen, so it is set afterwards.
        if ( queen != null)
            out.queen = queen;
        return out;
    }

    /**
     * Returns the stars scored for the specified level.
     *
     * @param scenarioType the level to return the stars that has been earned for.
     */
    public static int getStars( ScenarioType scenarioType)
    {
        // A missing key yields -1, meaning no stars stored, and the clamp lifts any lower stored
        // value to -1. Keys use the ordinal, so reordering ScenarioType remaps saved progress.
        return MathUtils.clamp( SettingsHolder.getSettings().getInt( "PREF_KEY_SCENARIO_STARS_" + scenarioType.ordinal(), -1), -1, Integer.MAX_VALUE);
    }

    /**
     * Stores the stars scored for the specified level.
     *
     * @param scenarioType the level to store the stars that has been earned for.
     * @param stars the number of stars scored for the level.
     */
    public static void setStars( ScenarioType scenarioType, int stars)
    {
        // Negative counts are rejected, which keeps -1 free to mean nothing stored.
        if ( stars < 0)
            throw new IllegalArgumentException( scenarioType + " " + stars);
        SettingsHolder.getSettings().putInt( "PREF_KEY_SCENARIO_STARS_" + scenarioType.ordinal(), stars);
    }

    /**
     * Returns the highest unlocked level.
     */
    public static int getHighestUnlockedLevel()
    {
        // Stays -1 when no type has stars; otherwise the stored star count is used as the level
        // within each type.
        int out = -1;
        for ( int i = 0; i < ScenarioType.values().length; i++)
        {
            ScenarioType scenarioType = ScenarioType.values()[i];
            int stars = getStars( scenarioType);
            if ( stars != -1)
                out = Math.max( DifficultyTable.toDifficulty( scenarioType, stars), out);
        }
        return out;
    }

    /**
     * Returns if the player has completed all levels.
     */
    public static boolean hasCompletedAll()
    {
        // The +1 turns the highest index into a count: with 40 zones, a highest unlocked level of
        // 39 returns true.
        return getHighestUnlockedLevel() + 1 >= ScenarioLayouts.totalZoneSize;
    }
}
