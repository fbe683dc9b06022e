/*
 * A single static field holding a thread id, shared process-wide through the class.
 */
package ui;

public final class ThreadTracker {
	public static long mainThreadId;
}
