/*
 * Maps effect ids 0 to 30 to raw sound ids and passes play requests to SoundPlayer, gated by one
 * global on/off flag. The ids index the sounds array, which is sized by the highest id. A new id
 * above spawnSplitSound therefore needs the array size changed as well.
 */
package ui;

import com.privemex.td.sounds.SoundPlayer;

/**
 * Sound effects of clicks and game events, by effect id. An effect plays only while effects are on
 * and the game has a sound for it.
 */
public final class SoundEffects {
	public static final int MAIN_MENU_CLICK = 0;
	public static final int MENU_CLICK = 1;
	public static final int START_GAME = 2;
	public static final int CHALLENGE_SELECT = 3;
	public static final int CHALLENGE_START = 4;
	public static final int OVERLAY_CLICK = 5;
	public static final int DIALOG_CLICK = 6;
	public static final int CLOSE_BUTTON = 7;
	public static final int BUTTON = 8;
	public static final int BUTTON_CLICK = 9;
	public static final int ACTION_COMPLETED = 10;
	public static final int CLEAR_STARTED = 11;
	public static final int TOWER_MENU_OPENED = 12;
	public static final int TOWER_MENU_CHANGED = 13;
	public static final int TOWER_PLACED = 14;
	public static final int TOWER_UPGRADED = 15;
	public static final int HIDE_TOWER_INFO = 16;
	public static final int TOGGLE_DAMAGE_STATS = 17;
	public static final int WAVE = 18;
	public static final int BOSS_WAVE = 19;
	public static final int ELECTRO = 20;
	public static final int closeButton = 21;
	public static final int placementFailedEvent = 22;
	public static final int antiAirSound = 23;
	public static final int cactusSound = 24;
	public static final int electroShot = 25;
	public static final int explosionSound = 26;
	public static final int frostShot = 27;
	public static final int mortarShot = 28;
	public static final int shooterShot = 29;
	public static final int spawnSplitSound = 30;

	/** Raw sound of each effect id; 0 where the game has none. */
	private static final int[] sounds = new int[spawnSplitSound + 1];
	/**
	 * Static, so it applies to every caller. It starts on until setSoundEnabled changes it, and
	 * this class does not persist it.
	 */
	private static boolean soundEnabled = true;

	public static void setSoundEnabled(final boolean enabled) {
		soundEnabled = enabled;
	}

	public static void play(final int effect) {
		// Negative ids are ignored. Ids above spawnSplitSound fall outside the array and throw
		// ArrayIndexOutOfBoundsException.
		if (soundEnabled && effect >= 0 && sounds[effect] != 0) {
			SoundPlayer.play(sounds[effect]);
		}
	}
}
