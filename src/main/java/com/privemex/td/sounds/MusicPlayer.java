/*
 * Keeps one MediaPlayer for the current music track and starts, pauses or frees it as tracks
 * change, as the activity pauses and resumes, and as the sound preference flips. The play methods
 * record the track and whether it loops, then updateFromSettings builds the MediaPlayer lazily and
 * starts it only while not paused and with sound on. getInstance returns null until init has run;
 * init also sets up SoundPlayer with the same application context.
 */
package com.privemex.td.sounds;

import android.content.Context;
import android.media.MediaPlayer;

import com.privemex.td.R;

import dk.lantevik.resources.SettingsHolder;

/**
 * Plays one music track from R.raw at a time while the sound preference is on. The menu and game
 * music loop; the win and lose music play once.
 */
public final class MusicPlayer implements MediaPlayer.OnCompletionListener {
	/**
	 * Null until init, and getInstance hands it out as it is.
	 */
	private static MusicPlayer instance;

	private final Context context;
	/**
	 * Null while nothing is loaded or after stop; updateFromSettings rebuilds it from track when
	 * needed.
	 */
	private MediaPlayer player;
	/**
	 * Raw id of the current track, 0 when none.
	 */
	private int track;
	private boolean looping;
	/**
	 * Set by pause and cleared by resume; while it is set, updateFromSettings can only pause.
	 */
	private boolean paused;

	private MusicPlayer(final Context context) {
		this.context = context;
	}

	/**
	 * Creates the player once; later calls keep it. The sound effects start with it.
	 */
	public static void init(final Context context) {
		if (instance == null) {
			instance = new MusicPlayer(context.getApplicationContext());
			SoundPlayer.init(context.getApplicationContext());
		}
	}

	public static MusicPlayer getInstance() {
		return instance;
	}

	/**
	 * Frees the media player; the current track starts again on the next resume.
	 */
	public static void release() {
		if (instance != null) {
			instance.stop();
		}
	}

	public final void playMenuMusic() {
		play(R.raw.music_menu, true);
	}

	public final void playGameMusic() {
		play(R.raw.music_game, true);
	}

	public final void playWinMusic() {
		play(R.raw.music_win, false);
	}

	public final void playLoseMusic() {
		play(R.raw.music_lose, false);
	}

	public final void pause() {
		paused = true;
		updateFromSettings();
	}

	public final void resume() {
		paused = false;
		updateFromSettings();
	}

	/**
	 * Plays or pauses the current track after the sound preference or the activity state changed.
	 */
	public final void updateFromSettings() {
		if (!paused && SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn)) {
			if (player == null && track != 0) {
				// MediaPlayer.create returns null when the resource can't be prepared; then
				// nothing plays, and the next update tries again.
				player = MediaPlayer.create(context, track);
				if (player != null) {
					player.setLooping(looping);
					player.setOnCompletionListener(this);
				}
			}
			if (player != null && !player.isPlaying()) {
				player.start();
			}
		} else if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	private void play(final int rawId, final boolean loop) {
		// Asking for the track that is already loaded keeps it going instead of restarting it,
		// while a released player forces a rebuild.
		if (rawId != track || player == null) {
			stop();
			track = rawId;
			looping = loop;
			updateFromSettings();
		}
	}

	private void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public final void onCompletion(final MediaPlayer mp) {
		// A track played once is done and is not started again on resume.
		stop();
		track = 0;
	}
}
