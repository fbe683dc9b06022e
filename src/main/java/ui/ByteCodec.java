/*
 * Converts save-game bytes to single-line Base64 text and back with Android's Base64 codec.
 */
package ui;

import android.util.Base64;

/**
 * Text form of the serialized save game.
 */
public final class ByteCodec {

	public static String encode(final byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(final String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
