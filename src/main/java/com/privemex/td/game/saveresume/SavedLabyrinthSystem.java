package com.privemex.td.game.saveresume;

import ui.Labyrinth;
import ui.Creep;
import ui.CreepList;
import ui.AbstractMovingCreep;
import ui.Tower;
import ui.TowerManager;
import ui.GameContext;

import dk.lantevik.gameplatform.savegame.SaveGame;

public class SavedLabyrinthSystem implements SaveGame {

    private static final long serialVersionUID = 1L;
    SavedTowerBean[] towers;
    /**
     * Filled in the constructor from labyrinth.projectiles, labyrinth.creeps and
     * labyrinth.effects, in that order.
     */
    SavedCreepBean[] trailWalkingCreepManager;
    SavedCreepBean[] walkingCreeps;
    SavedCreepBean[] flyingCreeps;

    public SavedLabyrinthSystem(Labyrinth labyrinth) {
        labyrinth.clearAll();
        // Push all towers
        TowerManager objectPool = labyrinth.towers;
        SavedTowerBean[] tempArray = new SavedTowerBean[objectPool
                .getObjectCount()];
        for (int i = 0; i < objectPool.getObjectCount(); i++) {
            Tower tower = (Tower) objectPool.getObject(i);
            tempArray[i] = new SavedTowerBean(tower);
        }
        towers = tempArray;
        // Push all trail walking creeps
        trailWalkingCreepManager = loadCreeps(labyrinth.projectiles);
        // Push all walking creeps
        walkingCreeps = loadCreeps(labyrinth.creeps);
        // Push all flying creeps
        flyingCreeps = loadCreeps(labyrinth.effects);
    }

    public final void restoreLabyrinth() {
        GameContext gameContext = GameContext.instance;
        int cash = gameContext.gameState.getCash();
        // Unlimited gold while the towers are placed again; the saved amount is put back below
        gameContext.gameState.setCash(Integer.MAX_VALUE);
        Labyrinth labyrinth = gameContext.levelData;

        // Restore all towers
        for (int i = 0; i < towers.length; i++) {
            towers[i].restoreTower();
        }

        // Restore all trail creeps
        restoreCreeps(labyrinth, trailWalkingCreepManager);

        // Restore all flying creeps
        restoreCreeps(labyrinth, flyingCreeps);

        // Restore all walking creeps
        restoreCreeps(labyrinth, walkingCreeps);

        // Add various housekeeping actions so that things in the labyrinth are
        // in a "valid state"
        gameContext.levelData.projectiles.processQueues();
        gameContext.levelData.effects.processQueues();
        gameContext.levelData.creeps.processQueues();
        // Must come after every tower restore above, since those run with the temporary cash.
        gameContext.gameState.setCash(cash);
    }

    /**
     * Every object in the list must be a Creep, or the cast throws. An empty list gives an empty
     * array, which restores nothing.
     */
    private static SavedCreepBean[] loadCreeps(CreepList creepList) {
        SavedCreepBean[] tempArray = new SavedCreepBean[creepList
                .getObjectCount()];
        for (int i = 0; i < creepList.getObjectCount(); i++) {
            Creep creep = (Creep) creepList.getObject(i);
            tempArray[i] = new SavedCreepBean(creep);
        }
        return tempArray;
    }

    private static void restoreCreeps(Labyrinth labyrinth,
                                      SavedCreepBean[] savedCreepList) {
        for (int i = 0; i < savedCreepList.length; i++) {
            SavedCreepBean savedCreep = savedCreepList[i];
            Creep creep = savedCreep.createCreep();
            labyrinth.addEntity(creep);
            if (creep instanceof AbstractMovingCreep) {
                AbstractMovingCreep trailCreep = (AbstractMovingCreep) creep;
                // A negative tile index means no tile, so nothing is added for it.
                if (trailCreep.departureTile >= 0) {
                    labyrinth.addToTile(trailCreep.departureTile,
                            trailCreep);
                }
                if (trailCreep.destinationTile >= 0) {
                    labyrinth.addToTile(trailCreep.destinationTile,
                            trailCreep);
                }
            }
            Labyrinth.noop();
        }
    }
}
