/*
 * Formats a digest as fixed-width lowercase hex, and turns such hex back into bytes mixed with a
 * salt by XOR.
 */
package ui;

import java.nio.charset.StandardCharsets;

/**
 * Writes a 16-byte digest as 32 hex digits and makes a key of it.
 */
public final class HexEncoder {
	/** Lowercase hex, zero-padded to 32 digits; no digest at all reads as zeros. */
	public static String encode(final byte[] digest) {
		final StringBuilder sb = new StringBuilder();
		if (digest != null) {
			for (final byte b : digest) {
				// Masking gives a value from 0 to 255, so byte -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
		}
		// Pads on the left only: a 15-byte digest gives 30 digits and two leading zeros, while
		// digests over 16 bytes stay longer than 32 digits.
		while (sb.length() < 32) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/** The digest's bytes, each mixed in turn with the salt's bytes. */
	public static byte[] deriveKey(final String hex, final String salt) {
		// One byte per digit pair; an odd last digit is dropped, and a non-hex pair throws
		// NumberFormatException.
		final byte[] key = new byte[hex.length() / 2];
		for (int i = 0; i < key.length; i++) {
			key[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		final byte[] saltBytes = salt.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < saltBytes.length; i++) {
			// Salt bytes wrap around the key: with a 16-byte key, salt byte 17 is XORed into
			// key[1]. A key of length 0 makes any salt byte throw ArithmeticException here.
			key[i % key.length] ^= saltBytes[i];
		}
		return key;
	}
}
