package ui;

public final class SlotPool {

    public SlotPool(int n2) {
        this.pool = new ObjectList<Slot>(n2, false, Slot.class);
    }

    /**
     * Stamps the key before adding, and returns the same slot for chaining.
     */
    public final Slot store(Slot slot, int n2) {
        slot.key = n2;
        this.pool.add(slot);
        return slot;
    }

    public ObjectList<Slot> pool;


}
