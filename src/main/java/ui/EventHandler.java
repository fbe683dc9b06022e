package ui;

import android.os.Handler;

/** A handler that receives a user defined enum event together with a game snapshot. */
public abstract class EventHandler extends Handler {
	/**
	 * Called from DeferredMessage.run on this handler's looper thread.
	 */
	public abstract void handle(Enum<?> type, GameSnapshot snapshot);
}
