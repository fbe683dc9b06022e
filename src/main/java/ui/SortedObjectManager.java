package ui;

/**
 * An ObjectManager that contains only objects that implements Depthed and will be sorted by depth.
 * Objects that do not implement Depthed are not added.
 */
public class SortedObjectManager extends ObjectManager {

	private static final DepthComparator depthComparator = new DepthComparator();

	private boolean sortDirty;

	public SortedObjectManager() {
		super();
		initialize();
	}

	public SortedObjectManager(int objectCapacity, int addCapacity, int startCapacity, int removeCapacity) {
		super(objectCapacity, addCapacity, startCapacity, removeCapacity);
		initialize();
	}

	private void initialize() {
		sortDirty = false;
		objects.setComparator(depthComparator);
		addQueue.setComparator(depthComparator);
	}

	@Override
	public final void processQueues() {
		// Sorts after the base flush, so newly added objects are included.
		super.processQueues();

		// Sort objects if objects got added, do this after adding and removing objects
		if (sortDirty) {
			final ObjectList<GameObject> objects = this.objects;
			if (objects.size() > 0) {
				objects.sort();
			}
			sortDirty = false;
		}
	}

	@Override
	public void addObject(GameObject object) {
		// Objects not implementing Depthed are dropped silently: never queued, never attached.
		if (object instanceof Depthed) {
			super.addObject(object);
			sortDirty = true;
		}
	}
}
