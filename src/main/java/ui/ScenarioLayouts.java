package ui;

import com.privemex.td.game.scenarios.ScenarioType;

/**
 * Static map geometry for each scenario, indexed by ScenarioType ordinal.
 */
public final class ScenarioLayouts {
    public static final ScenarioType NO_SCENARIO;
    public static final int SCENARIO_COUNT;
    private static final Curve[] lowerLeftCorners;
    private static final Curve[] labyrinthDimensions;
    public static final int[] zoneSizes;
    public static final int totalZoneSize;
    public static final Curve[] bounds;
    public static final Curve startOrigin;
    public static final Curve endOrigin;
    public static final Curve startDimension;
    public static final Curve endDimension;

    /**
     * Returns a new Curve built from the table entry, not the array element itself.
     */
    public static Curve getLowerLeftCorner(ScenarioType scenarioType) {
        return new Curve(ScenarioLayouts.lowerLeftCorners[scenarioType.ordinal()]);
    }

    public static Curve getLabyrinthDimensions(ScenarioType scenarioType) {
        return new Curve(ScenarioLayouts.labyrinthDimensions[scenarioType.ordinal()]);
    }

    // Map image coordinates are stored at half scale.
    private static void setLayout(ScenarioType scenarioType, Curve corner, Curve dimensions) {
        // Example: a corner of (410, 225) is stored as (205, 112.5).
        int index = scenarioType.ordinal();
        ScenarioLayouts.lowerLeftCorners[index] = new Curve(corner.scale(0.5f));
        ScenarioLayouts.labyrinthDimensions[index] = new Curve(dimensions.scale(0.5f));
    }

    public static float getHalfWidth() {
        return GameContext.instance.levelData.tileSize / 2;
    }

    static {
        int i;
        // One zone size per scenario type. They sum to totalZoneSize, here 8 + 7 × 5 = 43.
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
        startOrigin = new Curve(5.0f, 1.0f);
        endOrigin = new Curve(15.0f, 2.0f);
        // With totalZoneSize 43, startDimension x is 42 and endDimension x is 52.
        startDimension = new Curve(totalZoneSize - 1, 1.0f);
        endDimension = new Curve(totalZoneSize - 1 + 10, 2.0f);
        bounds = new Curve[]{new Curve(0.0f, 5.0f), new Curve(totalZoneSize - 1, 60.0f)};
        lowerLeftCorners = new Curve[10];
        labyrinthDimensions = new Curve[10];
        ScenarioLayouts.setLayout(ScenarioType.Lawn, new Curve(410.0f, 225.0f), new Curve(1400.0f, 850.0f));
        // Every type after the first gets the shared default layout. TwistyTrail must be set after
        // this loop, or the loop would overwrite it.
        i = 1;
        while (i < ScenarioType.values().length) {
            ScenarioLayouts.setLayout(ScenarioType.values()[i], new Curve(410.0f, 225.0f), new Curve(1400.0f, 850.0f));
            ++i;
        }
        ScenarioLayouts.setLayout(ScenarioType.TwistyTrail, new Curve(417.0f, 230.0f), new Curve(1386.0f, 840.0f));
        ScenarioType[] scenarioTypeArray = ScenarioType.values();
        int count = scenarioTypeArray.length;
        int j = 0;
        // Class loading fails if any scenario type lacks a corner or dimensions.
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
        // zoneSizes must have exactly one entry per ScenarioType.
        if (zoneSizes.length != SCENARIO_COUNT) {
            throw new IllegalStateException(zoneSizes.length + " !=" + SCENARIO_COUNT);
        }
    }
}
