/*
 * Declares only PrefKeyType, the rule for merging a key's values, with Sum as its only choice.
 */
package dk.lantevik.resources;

/**
 * Settings kept in step across devices.
 */
public interface CloudSettingsManagerIf {
	/** How two stored values of one key combine: Sum adds them up. */
	enum PrefKeyType {
		Sum
	}
}
