/*
 * Returns the hex SHA-1 of the first signing certificate. It returns "none" when the package
 * reports no signatures and "unknown" when the package lookup or the hashing fails.
 */
package ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signing certificate of the installed package, as a SHA-1 fingerprint.
 */
public final class SignatureInfo {
	public static String getSignature(final Context context) {
		try {
			final Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null || signatures.length == 0) {
				return "none";
			}
			final StringBuilder sb = new StringBuilder();
			for (final byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
				// Masking with 0xff and formatting with %02X gives two upper-case digits per byte,
				// so a 20-byte digest becomes 40 characters with no separators.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (final PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			return "unknown";
		}
	}
}
