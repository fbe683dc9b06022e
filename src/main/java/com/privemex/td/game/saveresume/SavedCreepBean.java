/*
 * Holds a snapshot of one creep for a saved game and builds an equal creep from it when the game
 * is resumed. The constructor copies position, tile offset, velocity, path points, tiles, life,
 * gold, speed, size, flags, wave and spawn values out of a live creep. createCreep makes a fresh
 * creep for the stored type, resets it, then writes every saved value back and redraws its sprite.
 * Several field names differ from what they hold, so pair fields by the code, not by the names.
 */
package com.privemex.td.game.saveresume;

import com.privemex.td.game.labyrinth.creeps.CreepType;

import ui.Creep;

import java.io.Serializable;

public class SavedCreepBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Non-transient fields, including the package-private ones, are all written out by Java
     * serialization.
     */
    protected int labyrinthRouteNumber;
    public float locationOffsetX;
    public float locationOffsetY;
    public float directionX;
    public float directionY;
    public float departurePointX;
    public float departurePointY;
    public float destinationPointX;
    public float destinationPointY;
    public float distanceToTravel;
    public float progressPercentageAlongPath;
    protected int departureTile;
    protected int destinationTile;
    protected float angle;
    public float life;
    public boolean isAlive;
    protected int gold;
    protected float initialLife;
    public float speedThisTick;
    public float initialSpeed;
    public float radius;
    public boolean isBoss;
    int wave;
    float distanceToExit;
    boolean isDistanceToExitUpToDate;
    protected boolean isFlying;
    protected float countDownToChangeState;
    float exitDirectionX;
    float exitDirectionY;
    public int splits;
    public int creepPairsPrSlit;
    public int armor;
    CreepType creepType;
    float locationX;
    float locationY;
    public boolean isQueen;

    /**
     * Reads the creep's current values once, so later changes to the creep are not reflected here.
     */
    public SavedCreepBean(Creep creep) {
        creepType = creep.getCreepType();
        locationX = creep.position.getX();
        locationY = creep.position.getY();
        labyrinthRouteNumber = creep.getRouteIndex();
        locationOffsetX = creep.tileOffset.getX();
        locationOffsetY = creep.tileOffset.getY();
        directionX = creep.velocity.getX();
        directionY = creep.velocity.getY();
        departurePointX = creep.departurePoint.getX();
        departurePointY = creep.departurePoint.getY();
        destinationPointX = creep.destinationPoint.getX();
        destinationPointY = creep.destinationPoint.getY();
        // distanceToTravel holds creep.progress, and progressPercentageAlongPath holds
        // creep.progressFraction.
        distanceToTravel = creep.progress;
        progressPercentageAlongPath = creep.progressFraction;
        departureTile = creep.getDepartureTile();
        destinationTile = creep.getDestinationTile();
        // The displayed angle is saved, and createCreep sets it back as the target angle.
        angle = creep.getDisplayedAngle();
        life = creep.getLife();
        isAlive = creep.alive;
        gold = creep.getGold();
        initialLife = creep.getInitialLife();
        speedThisTick = creep.currentSpeed;
        initialSpeed = creep.initialSpeed;
        radius = creep.halfWidth;
        isBoss = creep.isBoss;
        wave = creep.getWave();
        // distanceToExit holds getValue(), and the next line saves whether that value was cached,
        // so a stale value is restored as stale.
        distanceToExit = creep.getValue();
        isDistanceToExitUpToDate = creep.valueCached;
        isFlying = creep.isFlyingNow();
        // countDownToChangeState holds pathProgress, and the exit direction fields hold
        // scratchVector.
        countDownToChangeState = creep.pathProgress;
        exitDirectionX = creep.scratchVector.getX();
        exitDirectionY = creep.scratchVector.getY();
        // splits holds spawnIndex, and creepPairsPrSlit holds spawnOffset.
        splits = creep.spawnIndex;
        creepPairsPrSlit = creep.spawnOffset;
        armor = creep.armor;
        isQueen = creep.isQueen;
    }

    public final Creep createCreep() {
        // The creep kind comes from the saved type alone; every other value is copied from this
        // bean below.
        Creep creep = Creep.forType(creepType);
        // reinitialize runs before the field assignments, so the saved values below overwrite whatever
        // it sets.
        creep.reinitialize(isQueen);
        creep.position.set(locationX, locationY);
        creep.routeIndex = labyrinthRouteNumber;
        creep.tileOffset.set(locationOffsetX, locationOffsetY);
        creep.velocity.set(directionX, directionY);
        creep.departurePoint.set(departurePointX, departurePointY);
        creep.destinationPoint.set(destinationPointX, destinationPointY);
        creep.progress = distanceToTravel;
        creep.progressFraction = progressPercentageAlongPath;
        creep.departureTile = departureTile;
        creep.destinationTile = destinationTile;
        creep.setTargetAngle(angle);
        creep.life = life;
        creep.alive = isAlive;
        creep.gold = gold;
        creep.initialLife = initialLife;
        creep.currentSpeed = speedThisTick;
        creep.initialSpeed = initialSpeed;
        creep.halfWidth = radius;
        creep.isBoss = isBoss;
        creep.waveIndex = wave;
        creep.cachedValue = distanceToExit;
        creep.valueCached = isDistanceToExitUpToDate;
        creep.isFlying = isFlying;
        creep.pathProgress = countDownToChangeState;
        creep.scratchVector.set(exitDirectionX, exitDirectionY);
        creep.spawnIndex = splits;
        creep.spawnOffset = creepPairsPrSlit;
        creep.armor = armor;
        // Set before resetSprite so the creep is already marked as restored when that call runs.
        creep.restored = true;
        creep.resetSprite();
        return creep;
    }
}
