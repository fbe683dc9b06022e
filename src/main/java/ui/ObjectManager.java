package ui;

/**
 * GameObject that holds a list of objects and synchronously updates them on its own update.
 */
public class ObjectManager extends GameObject {

	/**
	 * List of objects that the manager is currently managing.
	 */
	public final ObjectList<GameObject> objects;
	/**
	 * List of objects that will be added.
	 */
	final ObjectList<GameObject> addQueue;
	/**
	 * List of objects that will be removed and released.
	 */
	public final ObjectList<GameObject> releaseQueue;

	/**
	 * List of objects that will be removed.
	 */
	private final ObjectList<GameObject> removeQueue;

	// Default capacities
	public ObjectManager() {
		objects = new ObjectList<GameObject>(8, false, GameObject.class);
		addQueue = new ObjectList<GameObject>(4, false, GameObject.class);
		releaseQueue = new ObjectList<GameObject>(4, false, GameObject.class);
		removeQueue = new ObjectList<GameObject>(4, false, GameObject.class);
	}

	// Supply capacities when creating manually
	public ObjectManager(int objectCapacity, int addCapacity, int releaseCapacity, int removeCapacity) {
		objects = new ObjectList<GameObject>(objectCapacity, false, GameObject.class);
		addQueue = new ObjectList<GameObject>(addCapacity, false, GameObject.class);
		releaseQueue = new ObjectList<GameObject>(releaseCapacity, false, GameObject.class);
		removeQueue = new ObjectList<GameObject>(removeCapacity, false, GameObject.class);
	}

	// Process the queues
	public void processQueues() {
		// Move objects from the add queue into the object list
		objects.addAll(addQueue);
		addQueue.clear();

		// Remove and release the objects of the release queue
		int releaseQueueSize = releaseQueue.size();
		// Order matters: adds land first, so an object added and scheduled in the same pass is
		// still removed and released.
		if (releaseQueueSize > 0) {
			Object[] releaseQueueItems = releaseQueue.getItems();
			for (int i = 0; i < releaseQueueSize; i++) {
				GameObject t = (GameObject)releaseQueueItems[i];
				objects.remove(t);
				// Removed first, so the list no longer holds it when it is released.
				t.release();
			}
			releaseQueue.clear();
		}

		// Process remove queue
		int removeQueueSize = removeQueue.size();
		if (removeQueueSize > 0) {
			Object[] removeQueueItems = removeQueue.getItems();
			for (int i = 0; i < removeQueueSize; i++) {
				GameObject object = (GameObject)removeQueueItems[i];
				objects.remove(object);
			}
			removeQueue.clear();
		}
	}

	// Update code
	public void update(float delta) {
		// Queues are flushed first. Adds and removals made during the updates below only touch the
		// queues, never the list being iterated.
		processQueues();

		// Update can now be handled safely. Iterate over object list.
		// Loop manually to avoid iterator allocation.
		int objectCount = objects.size();
		if (objectCount > 0) {
			// The count is taken before the loop, so objects queued during updates wait for the
			// next processQueues.
			Object[] items = objects.getItems();
			for (int i = 0; i < objectCount; i++) {
				((GameObject)items[i]).update(delta);
			}
		}
	}

	/**
	 * Get all objects as list.
	 */
	public final ObjectList<GameObject> getObjects() {
		return objects;
	}

	/**
	 * Returns number of objects.
	 */
	public final int getObjectCount() {
		return objects.size();
	}

	/**
	 * Returns object at index.
	 */
	public final GameObject getObject(int index) {
		return objects.get(index);
	}

	/** Add an object to the manager. Will be flushed to active list before next update. */
	public void addObject(GameObject object) {
		if (object.manager != null) {
			throw new IllegalStateException("Object was already attached to an objectmanager: " + object.getClass() + ", " + object);
		}
		// Add to add queue
		addQueue.add(object);
		object.manager = this;
	}

	/** Schedules the object to be removed and released when the queues are next processed. */
	public void scheduleRelease(GameObject object) {
		// Checked so a repeated call does not release the same object twice.
		if (!releaseQueue.contains(object)) {
			releaseQueue.add(object);
		}
	}

	/** Schedules an object for removal from the object manager and detaches it. */
	public void removeObject(GameObject object) {
		removeQueue.add(object);
		// Detached at once, though the object stays in the list until the queues are processed.
		object.manager = null;
	}

	@SuppressWarnings({"unchecked"})
	public final <T> T findObject(Class<T> type) {
		// Matches the exact class only, so subclasses of type are not found. Pending adds are
		// searched too.
		T object = findIn(type, objects);
		if (object == null) {
			object = findIn(type, addQueue);
		}
		return object;
	}

	private static <T> T findIn(Class<T> type, ObjectList<GameObject> list) {
		for (int i = 0, N = list.size(); i < N; i++) {
			GameObject object = list.get(i);
			if (object.getClass() == type) {
				return type.cast(object);
			}
		}
		return null;
	}

	// Simple reset method to restore this object to startup state
	@Override
	public void reset() {
		super.reset();
		// Flushes pending adds first, so they are released below as well.
		processQueues();

		for (int i = 0, N = objects.size(); i < N; i++) {
			final GameObject object = objects.get(i);
			object.release();
		}
		objects.clear();
	}
}
