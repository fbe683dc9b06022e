/*
 * Carries a fixed id and a mutable int key; clear resets the key to Integer.MAX_VALUE.
 */
package ui;

public final class Slot {

    public final int getId() {
        return this.id;
    }

    private int id;

    public Slot(int id) {
        this.id = id;
    }

    public final void clear() {
        this.key = Integer.MAX_VALUE;
    }

    public int key;

}
