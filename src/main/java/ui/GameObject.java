/*
 * Base for every object an ObjectManager updates. It records its manager and does nothing per
 * frame by default. On complete it hands itself back to that manager for release.
 */
package ui;

/**
 * Base game object: updated by the ObjectManager it is attached to, and poolable.
 */
public abstract class GameObject extends PoolableEntity {
	/**
	 * The manager that updates this object, null while detached.
	 */
	public ObjectManager manager;

	public void update(float dt) {
	}

	/**
	 * Detaches from the manager, so a released instance can be added again.
	 */
	@Override
	public void reset() {
		manager = null;
	}

	/**
	 * Removes this object from its manager and releases it once the manager's queues are processed.
	 */
	public final void complete() {
		if (manager != null) {
			manager.scheduleRelease(this);
		}
	}
}
