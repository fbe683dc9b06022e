/*
 * Static debug switches and markers, all at the Java defaults of false or zero until assigned.
 */
package ui;

/**
 * Debug switches, all off. The int markers read around the shop's setup and drawing are never
 * used.
 */
public final class DebugFlags {
	public static int shopViewFlag;
	public static int createFlag;
	public static int drawFlag;
	public static boolean enabled;
	public static boolean logPoolExhaustion;
}
