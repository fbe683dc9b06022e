package ui;

import java.util.Arrays;

/**
 * Growable int list; only the first size entries of data are meaningful.
 */
public final class IntArrayList {

    public IntArrayList(int n2) {
        this.data = new int[n2];
    }

    /**
     * The backing array grows only when it is full.
     */
    public final void add(int n2) {
        if (this.size >= this.data.length) {
            boolean debugEnabled = DebugFlags.enabled;
            this.data = (int[])MemoryUtils.grow(this.data);
        }
        this.data[this.size++] = n2;
    }

    @Override
    public final int hashCode() {
        int n2 = 31;
        int n3 = 1;
        // Hashes only the first size entries, matching equals, so spare capacity never changes the
        // hash.
        n3 = n2 * n3 + Arrays.hashCode(Arrays.copyOf(this.data, this.size));
        n3 = n2 * n3 + this.size;
        return n3;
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
        boolean bl = true;
        // Compares only up to size; entries past it are ignored.
        for (int i2 = 0; i2 < this.size; ++i2) {
            bl &= this.data[i2] == intArrayList.data[i2];
        }
        return bl;
    }

    @Override
    public final String toString() {
        return "IntArrayList [" + Arrays.toString(this.data) + ", size=" + this.size + "]";
    }

    public int[] data;
    public int size;
}
