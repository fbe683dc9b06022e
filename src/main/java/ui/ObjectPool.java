/*
 * Stack-like pool of preallocated instances. Slots below usedCount are handed out; obtain takes
 * the slot at usedCount, and recycle pushes an object back into the slot below it. When every slot
 * is out, the array doubles and allocate fills the new half. allocate also links each
 * PoolableEntity back to this pool, so its release returns it here.
 */
package ui;

import android.util.Log;

import dk.lantevik.gamegraph.PoolEmptyException;

import java.lang.reflect.Array;

/** A pool for objects to be reused instead of using up heap space and causing GC sweeps. */
public class ObjectPool<T> {

	public T[] items;
	public int usedCount;
	protected final Class<T> type;

	public ObjectPool(Class<T> type) {
		this(type, 12);
	}

	public ObjectPool(Class<T> type, int initialSize) {
		//noinspection unchecked
		this.type = type;
		this.items = (T[])Array.newInstance(type, initialSize);
		allocate(initialSize, 0);
	}

	public final T obtain() {
		if (usedCount == items.length) {
			if (DebugFlags.logPoolExhaustion) {
				String msg = "Object pool of type exhausted! You may want to call the allocation trace methods in this class. Size was: "
						+ items.length;
			}
			// Double the pool size and fill the new slots.
			int newSize = items.length * 2;
			// No copy is needed: when the pool is full, obtain has already cleared every slot
			// below usedCount.
			int origLength = this.items.length;
			@SuppressWarnings("unchecked")
			T[] items = (T[])Array.newInstance(type, newSize);
			this.items = items;
			allocate(newSize - origLength, origLength);
			if (this.items.length > 1000) {
				Log.w("PriveMex", new PoolEmptyException("Enlarged pool of class " + type + " to size: " + this.items.length));
			}
		}
		T object = this.items[usedCount];
		// Clearing the slot drops the pool's reference while the object is out.
		items[usedCount] = null;
		usedCount++;
		return object;
	}

	public void recycle(Object obj) {
		if (usedCount > 0) {
			// With nothing handed out, recycling does nothing and the object is dropped.
			usedCount--;
			//noinspection unchecked
			items[usedCount] = (T)obj;
		}
	}

	protected void allocate(int numItems, int startIndex) {
		final T[] items = this.items;
		// Fills from startIndex up to startIndex plus numItems; growing from 12 fills indices 12
		// to 23.
		for (int i = startIndex; i < numItems + startIndex; i++) {
			try {
				final T instance = createInstance();
				items[i] = instance;
				if (instance instanceof PoolableEntity) {
					((PoolableEntity)instance).pool = this;
				}
			}
			catch (Exception e) {
				throw new RuntimeException("Unable to instantiate object with class: " + type.getName(), e);
			}
		}
	}

	protected T createInstance() throws IllegalAccessException, InstantiationException {
		T instance = type.newInstance();
		if (AllocGuard.guardEnabled) {
			AllocGuard.logAllocation(instance);
		}
		return instance;
	}
}
