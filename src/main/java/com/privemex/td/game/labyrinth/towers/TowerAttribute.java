/*
 * Names the five attributes a tower is described by.
 */
package com.privemex.td.game.labyrinth.towers;

public enum TowerAttribute {
    Price, Power, Range, Speed, Extra,
}
