/*
 * Two static flags, false at process start, which callers set after logging so that each kind of
 * log is written only once.
 */
package ui;

/**
 * What was logged once in this process.
 */
public final class AppState {
	public static boolean dateLogged;
	public static boolean versionsLogged;
}
