/*
 * Notified on entering and leaving a game update state, with an async flag.
 */
package ui;

import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;

public interface UpdateStateListener {
	void onStateEnter(GameUpdateState state, boolean async);
	void onStateExit(GameUpdateState state, boolean async);
}
