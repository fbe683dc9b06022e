package com.privemex.td.game.saveresume;

import com.privemex.td.game.labyrinth.creeps.CreepType;

import ui.Creep;

import java.io.Serializable;

/**
 * Each field is written in the constructor and read back in createCreep. Both methods must change
 * together when a field is added or repurposed.
 */
public class SavedCreepBean implements Serializable {

    private static final long serialVersionUID = 1L;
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
    /**
     * Access level does not matter here: every non-transient field is serialized.
     */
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

    public SavedCreepBean(Creep cbc) {
        creepType = cbc.getCreepType();
        locationX = cbc.position.getX();
        locationY = cbc.position.getY();
        labyrinthRouteNumber = cbc.getRouteIndex();
        locationOffsetX = cbc.tileOffset.getX();
        locationOffsetY = cbc.tileOffset.getY();
        directionX = cbc.velocity.getX();
        directionY = cbc.velocity.getY();
        departurePointX = cbc.departurePoint.getX();
        departurePointY = cbc.departurePoint.getY();
        destinationPointX = cbc.destinationPoint.getX();
        destinationPointY = cbc.destinationPoint.getY();
        distanceToTravel = cbc.progress;
        progressPercentageAlongPath = cbc.progressFraction;
        departureTile = cbc.getDepartureTile();
        destinationTile = cbc.getDestinationTile();
        angle = cbc.getDisplayedAngle();
        life = cbc.getLife();
        isAlive = cbc.alive;
        gold = cbc.getGold();
        initialLife = cbc.getInitialLife();
        speedThisTick = cbc.currentSpeed;
        initialSpeed = cbc.initialSpeed;
        radius = cbc.halfWidth;
        isBoss = cbc.isBoss;
        wave = cbc.getWave();
        distanceToExit = cbc.getValue();
        isDistanceToExitUpToDate = cbc.valueCached;
        isFlying = cbc.isFlyingNow();
        countDownToChangeState = cbc.pathProgress;
        exitDirectionX = cbc.scratchVector.getX();
        exitDirectionY = cbc.scratchVector.getY();
        splits = cbc.spawnIndex;
        creepPairsPrSlit = cbc.spawnOffset;
        armor = cbc.armor;
        isQueen = cbc.isQueen;
    }

    public final Creep createCreep() {
        // The concrete creep class is chosen from the saved creepType.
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
