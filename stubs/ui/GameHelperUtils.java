/*
 * Stand-in for Google Play Games sign-in (Play services), which is not available here: the client
 * never connects. Only the members the game calls; nothing in the game extends BaseGameActivity.
 */
package ui;

public final class GameHelperUtils {
	public static String activityResponseCodeToString(final int code) {
		return String.valueOf(code);
	}

	public static String errorName(final int code) {
		return String.valueOf(code);
	}

	public static String resultName(final int code) {
		return String.valueOf(code);
	}
}
