/*
 * Keeps items in a typed array whose first count slots are used, doubling it when full; getItems
 * hands out that array so callers loop by index up to size(). Removal shifts later items down to
 * keep order, and sort orders only the used slots with the stored comparator.
 */
package ui;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Growable typed array list that hands out its backing array to loop without iterators.
 */
public class ObjectList<T> {
	private T[] items;
	private int count;
	private Comparator comparator;

	public ObjectList(Class<T> type) {
		this(4, false, type);
	}

	/** The flag is kept for the callers' form; the list always grows. */
	@SuppressWarnings("unchecked")
	public ObjectList(int capacity, boolean fixed, Class<T> type) {
		// At least one slot, so doubling in add always grows the array.
		items = (T[])Array.newInstance(type, Math.max(capacity, 1));
	}

	public ObjectList(int capacity, boolean fixed, Class<T> type, Comparator comparator) {
		this(capacity, fixed, type);
		this.comparator = comparator;
	}

	public final void add(T item) {
		if (count == items.length) {
			// Doubles the capacity, e.g. 4 full slots become 8.
			items = Arrays.copyOf(items, count * 2);
		}
		items[count++] = item;
	}

	public final void addAll(ObjectList<? extends T> other) {
		for (int i = 0; i < other.count; i++) {
			add(other.items[i]);
		}
	}

	public final T get(int index) {
		return items[index];
	}

	public final int size() {
		return count;
	}

	public final boolean isEmpty() {
		return count == 0;
	}

	public final void clear() {
		// Nulls the used slots so cleared items are no longer referenced; the array keeps its
		// length.
		Arrays.fill(items, 0, count, null);
		count = 0;
	}

	private int indexOf(Object item) {
		for (int i = 0; i < count; i++) {
			// Compares by identity, not by equals.
			if (items[i] == item) {
				return i;
			}
		}
		return -1;
	}

	public final boolean contains(Object item) {
		return indexOf(item) >= 0;
	}

	/** Keeps the order of the remaining items. */
	public final T removeAt(int index) {
		final T item = items[index];
		// Shifts the items after index down by one: removing index 1 of [a, b, c] gives [a, c].
		System.arraycopy(items, index + 1, items, index, count - index - 1);
		items[--count] = null;
		return item;
	}

	public final boolean remove(Object item) {
		final int index = indexOf(item);
		if (index >= 0) {
			removeAt(index);
		}
		return index >= 0;
	}

	/** The backing array; only the first size() slots are items. */
	public final Object[] getItems() {
		return items;
	}

	public final T[] toArray() {
		return Arrays.copyOf(items, count);
	}

	public final void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	@SuppressWarnings("unchecked")
	public final void sort() {
		// Arrays.sort on objects is stable, so items the comparator calls equal keep their order.
		Arrays.sort(items, 0, count, comparator);
	}
}
