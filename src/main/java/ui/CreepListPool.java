/*
 * Supplies the pool with new empty lists typed for AbstractMovingCreep; ObjectPool decides when to
 * make them.
 */
package ui;

/**
 * Pool of the creep lists that tiles take while creeps stand on them.
 */
public final class CreepListPool extends ObjectPool<ObjectList> {

	public CreepListPool(final int initialSize) {
		super(ObjectList.class, initialSize);
	}

	@Override
	protected final ObjectList createInstance() {
		return new ObjectList<AbstractMovingCreep>(AbstractMovingCreep.class);
	}
}
