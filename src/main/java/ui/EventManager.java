/*
 * Forwards game start, tower placement and placement failure to every registered listener in turn,
 * using an index loop over the public list.
 */
package ui;

import com.privemex.td.game.GameEventListener;
import com.privemex.td.game.GameEventListener.TowerPlacementFailed;

import java.util.ArrayList;
import java.util.List;

/**
 * The game-event bus of one game. Listeners are called from the last added to the first, so a
 * listener may remove itself while it is called.
 */
public final class EventManager {
	public final List<GameEventListener> listeners = new ArrayList<GameEventListener>();

	public final void addListener(final GameEventListener listener) {
		listeners.add(listener);
	}

	public final void notifyGameStart() {
		// A listener added during a call lands past the current index, so it first hears the next
		// event.
		for (int i = listeners.size() - 1; i >= 0; i--) {
			listeners.get(i).onGameStart();
		}
	}

	public final void notifyTowerPlaced(final Tower tower) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			listeners.get(i).onTowerPlaced(tower);
		}
	}

	public final void reportFailure(final TowerPlacementFailed reason) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			listeners.get(i).onTowerPlacementFailed(reason);
		}
	}
}
