/*
 * Parses one comma-separated row of maze-hint data into a hint. The play column is split into
 * creep entries, each holding a type, a flag and a count. The other columns give numbers, the raw
 * player name and a replay string. A display name is taken from the shared PlayerNameGenerator,
 * and hints sort by name and then by row number.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;
import com.google.common.collect.Lists;

import java.text.ParseException;
import java.util.ArrayList;

public final class MazeHint implements Comparable{

    final int rowNum;
    final String name;
    final String displayName;
    final int count;
    final int rank;
    final int startTime;
    public int level;
    final String replay;
    final int mazeId;
    final ArrayList<CreepType> creepTypes;
    final ArrayList<Boolean> creepFlags;
    final ArrayList<Integer> creepCounts;

    /**
     * The static block hands out column positions in order from 1: mazeId 1, play 2, name 3, count
     * 4, rank 5, start 6, level 7 and replay 8, while rowNum stays at 0. Inserting a column there
     * shifts every later one.
     */
    static int nextColumn;
    static final int rowNumColumn = 0;
    static final int mazeIdColumn;
    static final int playColumn,nameColumn,countColumn,rankColumn,startColumn,levelColumn,replayColumn;
    static{
        nextColumn = 1;
        mazeIdColumn = nextColumn++;
        playColumn = nextColumn++;
        nameColumn = nextColumn++;
        countColumn = nextColumn++;
        rankColumn = nextColumn++;
        startColumn = nextColumn++;
        levelColumn = nextColumn++;
        replayColumn = nextColumn++;
    }

    /**
     * Orders by raw name first and then by rowNum, so one player's rows stay together in row
     * order; passing anything other than a MazeHint throws ClassCastException.
     */
    @Override
    public final int compareTo(final Object o) {
        MazeHint other = (MazeHint) o;
        int nc = name.compareTo(other.name);
        int rc = Integer.valueOf(rowNum).compareTo(Integer.valueOf(other.rowNum));
        return nc != 0? nc : rc;
    }

    public MazeHint(final String[] columns) throws ParseException {
        try {
            // Splits the play text on every 'c' or 'w'. For example, "c2w5c11w3" gives "", "2",
            // "5", "11", "3". Index 0 is skipped and the rest is read as id and count pairs, here
            // Normal unflagged with count 5 and Normal flagged with count 3.
            final String[] tokens = columns[playColumn].trim().split("c|w",0);
            final ArrayList<CreepType> creepTypes = Lists.newArrayList();
            final ArrayList<Boolean> creepFlags = Lists.newArrayList();
            final ArrayList<Integer> counts = Lists.newArrayList();
            int i = 1;
            // A final id with no count after it is ignored.
            while (i + 1 < tokens.length) {
                final int id = Integer.parseInt(tokens[i]);
                CreepType creepType;
                // Ids id and id + 9 give the same type. Anything outside 1 to 18 throws
                // IllegalArgumentException, which the NumberFormatException catch below does not
                // turn into a ParseException.
                switch (id) {
                    case 2:
                    case 11: creepType = CreepType.Normal;break;
                    case 3:
                    case 12: creepType = CreepType.Speed;break;
                    case 4:
                    case 13: creepType = CreepType.Immune;break;
                    case 5:
                    case 14: creepType = CreepType.Armor;break;
                    case 6:
                    case 15: creepType = CreepType.HalfFlying;break;
                    case 7:
                    case 16: creepType = CreepType.Ant;break;
                    case 8:
                    case 17: creepType = CreepType.Group;break;
                    case 9:
                    case 18: creepType = CreepType.Spawn;break;
                    case 1:
                    case 10: creepType = CreepType.Flying;break;
                    default: throw new IllegalArgumentException("unknown id: " + id);
                }
                creepTypes.add(creepType);
                final int flagId = Integer.parseInt(tokens[i]);
                // Ids 10 to 18 are the flagged variants of ids 1 to 9
                boolean flagged;
                switch (flagId){
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:{
                        flagged = true;
                        break;
                    }
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:{
                        flagged = false;
                        break;
                    }
                    default:{
                        throw new IllegalArgumentException("unknown id: " + flagId);
                    }
                }
                creepFlags.add(flagged);
                counts.add(Integer.parseInt(tokens[i + 1]));
                i += 2;
            }
            // Fields are set only after the whole play column has parsed. A row with too few
            // columns throws ArrayIndexOutOfBoundsException, which is not turned into a
            // ParseException either.
            this.rowNum = Integer.parseInt(columns[rowNumColumn]);
            this.rank = Integer.parseInt(columns[rankColumn]);
            this.startTime = Integer.parseInt(columns[startColumn]);
            this.level = Integer.parseInt(columns[levelColumn]);
            this.name = columns[nameColumn];
            this.replay = columns[replayColumn];
            this.mazeId = Integer.parseInt(columns[mazeIdColumn]);
            this.count = Integer.parseInt(columns[countColumn]);
            this.creepTypes = creepTypes;
            this.creepFlags = creepFlags;
            this.creepCounts = counts;
            // All hints share the generator, which is created on first use, so display names
            // depend on the order in which rows are parsed, and that happens before sorting.
            if (PlayerNameGenerator.instance == null){
                PlayerNameGenerator.instance = new PlayerNameGenerator();
            }
            // Each player gets a pseudonym from the shuffled pool; once the pool wraps, a '#' is appended
            final PlayerNameGenerator generator = PlayerNameGenerator.instance;
            final String name = this.name;
            String displayName;
            if (generator.uniqueNames.containsKey(name)) {
                displayName = generator.uniqueNames.get(name);
            } else {
                // For example, with a pool of n names, the first n distinct players get names[0]
                // to names[n-1], and the next player gets names[0] followed by '#'.
                if (generator.nextIndex == generator.names.length) {
                    generator.nextIndex = 0;
                    generator.suffix = generator.suffix + "#";
                }
                generator.uniqueNames.put(name, generator.names[generator.nextIndex++] + generator.suffix);
                displayName = generator.uniqueNames.get(name);
            }
            this.displayName = displayName;
        } catch (final NumberFormatException e) {
            throw new ParseException("Error parsing play",0);
        }
    }
}
