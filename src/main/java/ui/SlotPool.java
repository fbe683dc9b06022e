/*
 * Collects Slot objects in an ObjectList: store sets a slot's key, appends the slot to pool and
 * returns that same slot.
 */
package ui;

public final class SlotPool {

    public SlotPool(int capacity) {
        this.pool = new ObjectList<Slot>(capacity, false, Slot.class);
    }

    public final Slot store(Slot slot, int key) {
        slot.key = key;
        this.pool.add(slot);
        return slot;
    }

    public ObjectList<Slot> pool;


}
