/*
 * Maps each booster type to the drawable that shows it and builds the cooldown ability that
 * carries out the booster. Arrays here are read by the type's ordinal, so their entries follow the
 * order of the BoosterType constants. createBooster reads how many of that booster the inventory
 * holds and passes the count to the ability it creates.
 */
package com.privemex.td.game.boosters;

import com.privemex.td.resources.ScaledBitmapDefinitions;

import ui.BoosterInventory;
import ui.CooldownAbility;
import ui.DelayedHitAbility;
import ui.PowerScaledAbility;
import ui.StrongestTargetAbility;
import ui.ThunderboltSpell;
import ui.TimedEnemyAbility;

public final class BoosterData {

    private static final String[] names = {
            "Thunder",
            "Frost",
            "Stun",
            "Nuke",
            "Snipe"
    };

    private static final String[] descriptions = {
            "Lightning strike that distributes its damage to all creeps in range.",
            "Applies frost effect to all creeps in range.",
            "Stuns all creeps for a few seconds",
            "Damages all creeps in range",
            "Kills the creep with most life",
    };

    private static int[] drawableIds = new int[]{

    };
    /**
     * Indexed by BoosterType ordinal, so the entries must stay in the enum's order: Thunder gets
     * lightning, Frost gets frostPelletAndEffect, Stun gets star, Nuke gets fire and Snipe gets
     * pellet.
     */
    private static ScaledBitmapDefinitions.Drawable[] drawables = {
            ScaledBitmapDefinitions.Drawable.lightning,
            ScaledBitmapDefinitions.Drawable.frostPelletAndEffect,
            ScaledBitmapDefinitions.Drawable.star,
            ScaledBitmapDefinitions.Drawable.fire,
            ScaledBitmapDefinitions.Drawable.pellet
    };

    private static int[][] dimensions = new int[][]{
            new int[]{80, 80, 80},
            new int[]{80, 80, 80},
            new int[]{80, 80, 80},
            new int[]{80, 80, 80},
            new int[]{80, 80, 80},
    };


    /**
     * Looks up by position rather than by name, so a new BoosterType constant needs a matching
     * entry at the same index or this throws ArrayIndexOutOfBoundsException.
     */
    public static ScaledBitmapDefinitions.Drawable getDrawable(final BoosterType type) {
        return drawables[type.ordinal()];
    }

    public enum BoosterType {
        Thunder,
        Frost,
        Stun,
        Nuke,
        Snipe,

    }

    /**
     * Factory method for creation of boosters
     *
     * @param bType of booster to create
     * @return an implementation of the desired booster
     */
    public static CooldownAbility createBooster(BoosterType bType) {
        // The count is read before the switch and handed to whichever ability is built, so every
        // ability starts from the inventory's current amount.
        int count = BoosterInventory.getBoosterCount(bType);
        switch (bType) {
            case Thunder:
                return new ThunderboltSpell(count);
            case Frost:
                return new TimedEnemyAbility(count);
            case Nuke:
                return new PowerScaledAbility(count);
            case Snipe:
                return new StrongestTargetAbility(count);
            case Stun:
                return new DelayedHitAbility(count);
        }
        // Reached only when a BoosterType has no case above, so the exception message carries the
        // type's name.
        throw new RuntimeException("" + bType);
    }

}
