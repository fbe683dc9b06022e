package ui;

import com.google.common.collect.Maps;

import java.util.HashMap;

/**
 * A registry that can be used to create pools for objects ad acquire/recycle objects via the pools.
 */
public final class PoolRegistry {

	/**
	 * Keyed by exact runtime class, so a subclass gets its own pool, separate from its parent's.
	 */
	public final HashMap<Class<?>, ObjectPool<?>> pools = Maps.newHashMap();
	private final int defaultCapacity;

	public PoolRegistry() {
		defaultCapacity = 10;
	}

	public PoolRegistry(int defaultCapacity) {
		this.defaultCapacity = defaultCapacity;
	}

	/**
	 * Replaces any pool already registered for the class, dropping its free instances.
	 */
	public <T> void registerPool(Class<T> entityClass, int initialCapacity) {
		pools.put(entityClass, new ObjectPool<T>(entityClass, initialCapacity));
	}

	/**
	 * Returns an object of the specified type.
	 */
	public <T> T acquire(Class<T> entityClass) {
		ObjectPool<T> pool = (ObjectPool<T>)pools.get(entityClass);
		// Pools are created on first use with defaultCapacity, which is 10 for the no-arg
		// constructor.
		if (pool == null) {
			pool = new ObjectPool<T>(entityClass, defaultCapacity);
			pools.put(entityClass, pool);
		}
		return pool.obtain();
	}

	/** Returns an instance of the specified type to the pool.
	 * @param instance An instance of a class that was acquired via {@link #acquire(Class)}
	 */
	public void releaseInstance(Object instance) {
		Class<?> entityClass = instance.getClass();
		ObjectPool pool = pools.get(entityClass);
		pool.recycle(instance);
	}
}
