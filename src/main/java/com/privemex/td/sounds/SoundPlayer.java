/*
 * Plays sound effects through a single SoundPool of eight streams, which init builds when
 * MusicPlayer.init runs. play maps each raw id to its pool sound id. The first call for a sound
 * only starts loading it, and the load listener plays it once it is ready, so later calls play
 * from the pool at once.
 */
package com.privemex.td.sounds;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.privemex.td.R;

import dk.lantevik.resources.SettingsHolder;

/**
 * Plays short sound effects from R.raw while the sound preference is on. A sound is loaded on its
 * first use and played as soon as it is loaded.
 */
public final class SoundPlayer {
	private static Context context;
	private static SoundPool pool;
	/**
	 * Raw id to the sound id of the pool.
	 */
	private static final SparseIntArray sounds = new SparseIntArray();

	static void init(final Context appContext) {
		context = appContext;
		pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME).build()).build();
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(final SoundPool soundPool, final int soundId, final int status) {
				// Status 0 is a successful load; a failed load plays nothing.
				if (status == 0) {
					soundPool.play(soundId, 1, 1, 1, 0, 1);
				}
			}
		});
	}

	public static void play(final int rawId) {
		if (pool != null && SettingsHolder.getSettings().getBoolean(R.string.prefKeySoundOn)) {
			final int soundId = sounds.get(rawId);
			// 0, the SparseIntArray default for a missing key, marks a sound that was never
			// requested.
			if (soundId == 0) {
				sounds.put(rawId, pool.load(context, rawId, 1));
			} else {
				pool.play(soundId, 1, 1, 1, 0, 1);
			}
		}
	}
}
