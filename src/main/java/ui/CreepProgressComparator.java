/*
 * Compares the results of Creep.getValue with < and >, then breaks any remaining tie on the raw
 * float bits, as Float.compare does.
 */
package ui;

import java.util.Comparator;

// Orders creeps by their remaining distance, nulls last.
@SuppressWarnings("rawtypes")
final class CreepProgressComparator implements Comparator {
	@Override
	public final int compare(final Object o1, final Object o2) {
		final GameObject a1 = (GameObject) o1;
		final GameObject a2 = (GameObject) o2;
		final int result;
		if (a1 != null && a2 != null) {
			final float d1 = ((Creep) a1).getValue();
			final float d2 = ((Creep) a2).getValue();
			if (d1 < d2) {
				result = -1;
			} else if (d1 > d2) {
				result = 1;
			} else {
				// Reached for equal values or a NaN; the bits put -0.0 before 0.0 and a positive
				// NaN after every number.
				final int i1 = Float.floatToIntBits(d1);
				final int i2 = Float.floatToIntBits(d2);
				if (i1 == i2) {
					result = 0;
				} else if (i1 < i2) {
					result = -1;
				} else {
					result = 1;
				}
			}
		} else {
			if (a1 == null && a2 != null) {
				result = 1;
			} else {
				if (a2 == null && a1 != null) {
					result = -1;
				} else {
					result = 0;
				}
			}
		}
		return result;
	}
}
