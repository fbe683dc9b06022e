/*
 * A growable list of primitive ints. add appends a value and calls MemoryUtils.grow when the
 * backing array is full. equals and hashCode look only at the first size slots, so spare capacity
 * does not change either result.
 */
package ui;

import java.util.Arrays;

public final class IntArrayList {

    public IntArrayList(int capacity) {
        this.data = new int[capacity];
    }

    public final void add(int value) {
        // Growth happens only once every slot is used, and the array returned by MemoryUtils.grow
        // replaces data.
        if (this.size >= this.data.length) {
            boolean debugEnabled = DebugFlags.enabled;
            this.data = (int[])MemoryUtils.grow(this.data);
        }
        this.data[this.size++] = value;
    }

    @Override
    public final int hashCode() {
        int prime = 31;
        int result = 1;
        // Only the used prefix is hashed, so lists holding 1, 2 with capacities 4 and 8 hash
        // alike, in line with equals.
        result = prime * result + Arrays.hashCode(Arrays.copyOf(this.data, this.size));
        result = prime * result + this.size;
        return result;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }
        IntArrayList intArrayList = (IntArrayList)object;
        if (this.size != intArrayList.size) {
            return false;
        }
        boolean equal = true;
        for (int i = 0; i < this.size; ++i) {
            equal &= this.data[i] == intArrayList.data[i];
        }
        return equal;
    }

    @Override
    public final String toString() {
        // The whole backing array is printed, spare slots included: a capacity-4 list holding 7
        // prints its four slots followed by size=1.
        return "IntArrayList [" + Arrays.toString(this.data) + ", size=" + this.size + "]";
    }

    public int[] data;
    public int size;
}
