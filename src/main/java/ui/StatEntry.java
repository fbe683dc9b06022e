/*
 * Immutable triple that StatsUploader writes out as type:id:value.
 */
package ui;

/**
 * One counter of a stats report: its type, id within the type and value.
 */
public final class StatEntry {
	final int type;
	final int id;
	final int value;

	public StatEntry(final int type, final int id, final int value) {
		this.type = type;
		this.id = id;
		this.value = value;
	}
}
