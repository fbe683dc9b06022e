/*
 * Sorts File objects by their names in descending order.
 */
package ui;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {
    @Override
    final public int compare(Object arg0, Object arg1) {
        // The arguments are swapped, so "b.txt" sorts before "a.txt"; any argument that is not a
        // File throws ClassCastException.
        return ((File) arg1).getName().compareTo(((File) arg0).getName());
    }
}
