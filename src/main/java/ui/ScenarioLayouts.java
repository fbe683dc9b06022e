/*
 * Static layout data for the scenario maps, all built once in the static initializer. zoneSizes
 * sums to totalZoneSize, which also sizes the start, end and bounds vectors. Each ScenarioType
 * then gets a halved lower-left corner and labyrinth size, and TwistyTrail overrides the default
 * values. Finally, the initializer checks that every type has both entries and one zone size, and
 * otherwise throws IllegalStateException, which makes the class fail to load.
 */
package ui;

import com.privemex.td.game.scenarios.ScenarioType;

public final class ScenarioLayouts {
    public static final ScenarioType NO_SCENARIO;
    public static final int SCENARIO_COUNT;
    private static final Vector2[] lowerLeftCorners;
    private static final Vector2[] labyrinthDimensions;
    public static final int[] zoneSizes;
    public static final int totalZoneSize;
    public static final Vector2[] bounds;
    public static final Vector2 startOrigin;
    public static final Vector2 endOrigin;
    public static final Vector2 startDimension;
    public static final Vector2 endDimension;

    public static Vector2 getLowerLeftCorner(ScenarioType scenarioType) {
        // The table is indexed by ordinal, and each call wraps the stored entry in a new Vector2.
        return new Vector2(ScenarioLayouts.lowerLeftCorners[scenarioType.ordinal()]);
    }

    public static Vector2 getLabyrinthDimensions(ScenarioType scenarioType) {
        return new Vector2(ScenarioLayouts.labyrinthDimensions[scenarioType.ordinal()]);
    }

    // Map image coordinates are stored at half scale.
    private static void setLayout(ScenarioType scenarioType, Vector2 corner, Vector2 dimensions) {
        int index = scenarioType.ordinal();
        ScenarioLayouts.lowerLeftCorners[index] = new Vector2(corner.scale(0.5f));
        ScenarioLayouts.labyrinthDimensions[index] = new Vector2(dimensions.scale(0.5f));
    }

    public static float getHalfWidth() {
        // Reads the live GameContext level data, so GameContext.instance and its level must
        // already exist.
        return GameContext.instance.levelData.tileSize / 2;
    }

    static {
        int i;
        // Eight entries, one per ScenarioType as the final check requires; they add up to 8 + 7 *
        // 5 = 43.
        zoneSizes = new int[]{8, 5, 5, 5, 5, 5, 5, 5};
        int total = 0;
        i = 0;
        while (i < zoneSizes.length) {
            total += ScenarioLayouts.zoneSizes[i];
            ++i;
        }
        totalZoneSize = total;
        NO_SCENARIO = null;
        SCENARIO_COUNT = ScenarioType.values().length;
        startOrigin = new Vector2(5.0f, 1.0f);
        endOrigin = new Vector2(15.0f, 2.0f);
        // These lengths follow the total: with 43, startDimension is 42 wide and endDimension is
        // 52.
        startDimension = new Vector2(totalZoneSize - 1, 1.0f);
        endDimension = new Vector2(totalZoneSize - 1 + 10, 2.0f);
        bounds = new Vector2[]{new Vector2(0.0f, 5.0f), new Vector2(totalZoneSize - 1, 60.0f)};
        // Ten slots, more than the eight types that the zoneSizes check allows.
        lowerLeftCorners = new Vector2[10];
        labyrinthDimensions = new Vector2[10];
        ScenarioLayouts.setLayout(ScenarioType.Lawn, new Vector2(410.0f, 225.0f), new Vector2(1400.0f, 850.0f));
        // Index 0 is skipped; every other type gets the same default layout.
        i = 1;
        while (i < ScenarioType.values().length) {
            ScenarioLayouts.setLayout(ScenarioType.values()[i], new Vector2(410.0f, 225.0f), new Vector2(1400.0f, 850.0f));
            ++i;
        }
        // This runs after the loop so that TwistyTrail's own values replace the default: the
        // corner becomes 208.5, 115 and the size 693, 420.
        ScenarioLayouts.setLayout(ScenarioType.TwistyTrail, new Vector2(417.0f, 230.0f), new Vector2(1386.0f, 840.0f));
        ScenarioType[] scenarioTypeArray = ScenarioType.values();
        int count = scenarioTypeArray.length;
        int j = 0;
        // A null entry here means a type without a layout, and the exception message names that
        // type.
        while (j < count) {
            ScenarioType scenarioType = scenarioTypeArray[j];
            int index = scenarioType.ordinal();
            if (lowerLeftCorners[index] == null) {
                throw new IllegalStateException(scenarioType + ", MAP_IMAGE_LOWER_LEFT_CORNER: ");
            }
            if (labyrinthDimensions[index] == null) {
                throw new IllegalStateException(scenarioType + ", MAP_IMAGE_LABYRINTH_DIMENSIONS");
            }
            ++j;
        }
        // Adding a scenario type without also adding a zone size stops this class from loading.
        if (zoneSizes.length != SCENARIO_COUNT) {
            throw new IllegalStateException(zoneSizes.length + " !=" + SCENARIO_COUNT);
        }
    }
}
