/*
 * Pairs an event with a game snapshot as a Runnable that post queues on the given handler; running
 * it passes both to that same handler's handle method.
 */
package ui;

/**
 * Event and snapshot message posted to a handler.
 */
public final class DeferredMessage implements Runnable {
	private final Enum<?> event;
	private final GameSnapshot state;
	private final EventHandler handler;

	private DeferredMessage(Enum<?> event, GameSnapshot state, EventHandler handler) {
		if (handler == null) {
			throw new IllegalArgumentException("Null handler");
		}
		this.event = event;
		this.state = state;
		this.handler = handler;
	}

	public static void post(Enum<?> event, GameSnapshot state, EventHandler handler) {
		handler.post(new DeferredMessage(event, state, handler));
	}

	@Override
	public final void run() {
		handler.handle(event, state);
	}
}
