/*
 * Converts a SaveGame to a string and back through Java object serialization, with the bytes
 * passed through ByteCodec. A failure while serializing throws a RuntimeException. A failure while
 * deserializing is reported, and null is returned.
 */
package ui;

import android.util.Log;

import dk.lantevik.gameplatform.savegame.SaveGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Does save game serialization
 *
 */
public final class SaveGameSerializer {

	public final static String serialize(final SaveGame saveGame) {
		final ByteArrayOutputStream bao;
		try {
			bao = new ByteArrayOutputStream();
			final ObjectOutputStream out = new ObjectOutputStream(bao);
			out.writeObject(saveGame);
			// Closing the object stream flushes its buffer into bao, so toByteArray afterwards
			// sees every written byte.
			out.close();
			bao.close();
		} catch (final Exception e) {
			throw new RuntimeException("error serializing: ", e);
		}
		return ByteCodec.encode(bao.toByteArray());
	}

	/**
	 * method to get the savegame from saved Object
	 * 
	 * @return the savegame if exists, null otherwise
	 */
	public final static SaveGame deserialize(final String curSaveGame) {
		// This stays null unless decoding, reading and the cast all succeed.
		SaveGame saveGame = null;
		try {
			final byte[] dataAsBytes = ByteCodec.decode(curSaveGame);
			final ByteArrayInputStream bai = new ByteArrayInputStream(dataAsBytes);
			final ObjectInputStream in = new ObjectInputStream(bai);
			saveGame = (SaveGame) in.readObject();
			in.close();

			bai.close();
		} catch (final Exception e) {
			// The toast needs an activity, so it is skipped when none is held, but the error is
			// still reported.
			if (ActivityHolder.activity != null) {
				Toasts.showToast(ActivityHolder.activity, "Sorry, but we lost your save game. Issue has been reported", true);
			}
			ErrorReporter.report(e);
			if (ActivityLogger.enabled) {
				Log.e("GameStudio", "Unable to deserialize game", e);
			}
			saveGame = null;
		}
		return saveGame;
	}
}
