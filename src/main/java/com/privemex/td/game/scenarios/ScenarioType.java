/*
 * Lists the scenario types as plain constants with no behavior.
 */
package com.privemex.td.game.scenarios;

public enum ScenarioType {
    Lawn,
    Sandbox,
    Garbage,
    FlowerBed,
    Swamp,
    ForestFloor,
    Winter,
    TwistyTrail

}
