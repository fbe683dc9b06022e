/*
 * Three ordered toughness levels; stepDown and stepUp move one level and clamp, so EASY stays EASY
 * going down and HARD stays HARD going up.
 */
package com.privemex.td.gui.challenge;

public enum ChallengeToughness {

	EASY, MEDIUM, HARD;

    public final ChallengeToughness stepDown()
    {
        switch(this)
        {
        case HARD:
            return MEDIUM;
        default:
            return EASY;
        }
    }

    public final ChallengeToughness stepUp()
    {
        switch(this)
        {
        case EASY:
            return MEDIUM;
        default:
            return HARD;
        }
    }
}
