/*
 * Pooled object whose release resets it, then returns it to its owning pool, if any.
 */
package ui;

public abstract class PoolableEntity extends AllocGuard {

	public ObjectPool<?> pool;
	public final GameContext context = GameContext.instance;

	public abstract void reset();

	public final void release() {
		reset();
		if (pool != null) {
			pool.recycle(this);
		}
	}
}
