/*
 * Holds a creep count together with a creep type; both fields are final and visible only within
 * the package.
 */
package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

final class CreepWave {

    public CreepWave(int count, CreepType creepType) {
        this.count = count;
        this.creepType = creepType;
    }

    final int count;
    final CreepType creepType;

}
