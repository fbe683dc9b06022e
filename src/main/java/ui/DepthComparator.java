/*
 * Orders game objects by ascending depth, with null entries sorted after all non-null ones.
 */
package ui;

import java.util.Comparator;

/**
 * Comparator for objects implementing Depthed.
 */
final class DepthComparator implements Comparator {
	@Override
	public final int compare(Object lhsObj, Object rhsObj) {
		GameObject lhs = (GameObject)lhsObj;
		GameObject rhs = (GameObject)rhsObj;
		if (lhs == null || rhs == null) {
			if (lhs == null && rhs != null) {
				return 1;
			}
			if (rhs == null && lhs != null) {
				return -1;
			}
			return 0;
		}
		final int rDepth = ((Depthed)rhs).getDepth();
		final int lDepth = ((Depthed)lhs).getDepth();
		// Shallower objects come first: lhs depth 2 and rhs depth 5 return -3.
		return lDepth - rDepth;
	}
}
