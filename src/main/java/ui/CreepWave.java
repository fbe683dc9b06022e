package ui;

import com.privemex.td.game.labyrinth.creeps.CreepType;

final class CreepWave {

    public CreepWave(int n2, CreepType creepType) {
        this.count = n2;
        this.creepType = creepType;
    }

    final int count;
    final CreepType creepType;

}
