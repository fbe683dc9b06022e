/*
 * Depth-sorted object manager that can itself be sorted by depth, reporting its phase field as
 * that depth. The add, release and remove overrides only delegate to the parent, and because they
 * are final, subclasses cannot override them.
 */
package ui;

/**
 * An ObjectManager that also is a depth object, meaning it has a depth.
 */
public abstract class DepthObjectManager extends SortedObjectManager implements Depthed {

	public int phase;

	public DepthObjectManager() {
		super();
	}

	public DepthObjectManager(int objectCapacity, int addCapacity, int startCapacity, int removeCapacity) {
		super(objectCapacity, addCapacity, startCapacity, removeCapacity);
	}

	@Override
	public final int getDepth() {
		return phase;
	}

	@Override
	public final void addObject(GameObject object) {
		super.addObject(object);
	}

	@Override
	public final void scheduleRelease(GameObject object) {
		super.scheduleRelease(object);
	}

	@Override
	public final void removeObject(GameObject object) {
		super.removeObject(object);
	}
}
