/*
 * One static byte array, null until start-up assigns it.
 */
package ui;

/**
 * The key made at start from the digest.
 */
public final class DigestHolder {
	public static byte[] value;
}
