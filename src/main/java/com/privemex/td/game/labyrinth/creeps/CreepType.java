/*
 * Lists the kinds of creep; SavedCreepBean stores one to rebuild a creep.
 */
package com.privemex.td.game.labyrinth.creeps;

public enum CreepType {
    Normal,
    Immune,
    Speed,
    Armor,
    Flying,
    Group,
    Spawn,
    HalfFlying,
    Ant
}
