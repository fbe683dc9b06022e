/*
 * Stand-in for Google Play Games sign-in (Play services), which is not available here: the client
 * never connects. Only the members the game calls; nothing in the game extends BaseGameActivity.
 */
package ui;

public final class AppStateApi {
	public static final Object API = new Object();
	public static final Object SCOPE = new Object();
}
