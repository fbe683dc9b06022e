/*
 * Holds only creeps and ignores any other object added. A sorted list orders its creeps with
 * CreepProgressComparator after queued changes are processed. It sorts every time when hasSorter
 * is set, and otherwise only after an add has marked it dirty. An unsorted list never sorts.
 */
package ui;

public final class CreepList extends ObjectManager {

	private static final CreepProgressComparator PROGRESS_COMPARATOR = new CreepProgressComparator();

	private final boolean sorted;

	private final boolean hasSorter;

	private boolean dirty;

	public CreepList(final boolean sorted, final boolean hasSorter) {
		this.sorted = sorted;
		this.hasSorter = hasSorter;
		if (sorted) {
			dirty = false;
			objects.setComparator(PROGRESS_COMPARATOR);
		}
	}

	@Override
	public final void processQueues() {
		super.processQueues();
		if ((dirty || hasSorter) && sorted) {
			final ObjectList<GameObject> list = objects;
			if (list.size() > 0) {
				list.sort();
			}
			dirty = false;
		}
	}

	@Override
	public final void addObject(final GameObject object) {
		if (object instanceof Creep) {
			super.addObject(object);
			dirty = true;
		}
	}

	public final GameObject[] toArray() {
		return objects.toArray();
	}

	public final int size() {
		return objects.size();
	}
}
