package ui;

/**
 * Any object implementing this has a depth property that can be utilized for sorting.
 */
public interface Depthed {
	/**
	 * Sort key for DepthComparator; smaller depths order first.
	 */
	int getDepth();
}
