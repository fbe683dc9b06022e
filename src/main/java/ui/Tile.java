/*
 * Keeps one grid tile's state: its tower, its start, end and blocked flags, and the creeps
 * currently on it. occupied is recomputed whenever the start, end or tower changes, while blocked
 * counts only through isReserved. The creep list starts as a shared empty list. It is swapped for
 * a pooled list on the first add and returned to the pool when it empties or is cleared.
 */
package ui;

public final class Tile {

	// Shared empty list; a pooled list is taken on the first add and given back once empty.
	private static final ObjectList<AbstractMovingCreep> EMPTY_LIST = new ObjectList<>(AbstractMovingCreep.class);

	private Tower tower;

	private boolean startsHere;

	private boolean blocked;

	private boolean occupied;

	private boolean endsHere;

	ObjectList<AbstractMovingCreep> creeps = EMPTY_LIST;

	public final void markStart() {
		startsHere = true;
		updateOccupied();
	}

	public final void markEnd() {
		endsHere = true;
		updateOccupied();
	}

	public final void markBlocked() {
		// Leaves occupied unchanged, so blocked is seen only through isReserved.
		blocked = true;
	}

	private void updateOccupied() {
		occupied = endsHere || startsHere || tower != null;
	}

	public final boolean isOccupied() {
		return occupied;
	}

	public final boolean isReserved() {
		return occupied || blocked;
	}

	public final void addCreep(final AbstractMovingCreep creep) {
		if (creeps == EMPTY_LIST) {
			creeps = GameContext.instance.creepListPool.obtain();
		}
		creeps.add(creep);
	}

	/**
	 * Throws when the tile holds no creeps or does not hold this one.
	 */
	public final void removeCreep(final AbstractMovingCreep creep) {
		if (creeps == EMPTY_LIST) {
			throw new IllegalStateException("Creeplist was null, creep " + creep.id + "(" + creep + ")");
		}
		if (!creeps.remove(creep)) {
			throw new IllegalStateException("Creep wasn't in the Tiles list: creep " + creep.id + "(" + creep + "): " + creep.getClass());
		}
		if (creeps.size() == 0) {
			releaseCreepList();
		}
	}

	private void releaseCreepList() {
		if (creeps != EMPTY_LIST) {
			GameContext.instance.creepListPool.recycle(creeps);
			creeps = EMPTY_LIST;
		}
	}

	public final Tower getTower() {
		return tower;
	}

	public final void setTower(final Tower tower) {
		this.tower = tower;
		updateOccupied();
	}

	public final void clearCreeps() {
		creeps.clear();
		releaseCreepList();
	}

	public final int creepCount() {
		return creeps.size();
	}
}
