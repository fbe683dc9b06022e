/*
 * Names the map layouts as a fixed set of plain enum constants.
 */
package com.privemex.td.game.scenarios;

public enum MapType {
    SingleMiddle,
    DualMiddle,
    DualCorners,
    DualCornersDiagonal,
    DualCornersHorizontalMiddle,
    DualHorizontalVerticalMiddle,
    TrailAllAround,
    TwistyTrail
}
