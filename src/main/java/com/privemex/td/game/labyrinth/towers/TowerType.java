/*
 * Lists the seven tower kinds; SavedTowerBean stores one per tower.
 */
package com.privemex.td.game.labyrinth.towers;

public enum TowerType {
    Shooter, Mortar, Frost, AntiAir, Cactus, Boost, Electro,
}
