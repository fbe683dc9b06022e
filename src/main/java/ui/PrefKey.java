/*
 * An immutable description of one preference: its name, class and default, plus a key type and a
 * merge rule for keys that combine two values. The public constructor leaves the default null,
 * while of leaves keyType and merger null.
 */
package ui;

import dk.lantevik.resources.CloudSettingsManagerIf.PrefKeyType;

import java.util.function.BinaryOperator;

/**
 * A named, typed preference with its default; a merged key also says how two values combine.
 */
public final class PrefKey<T> {
	public final String name;
	public final PrefKeyType keyType;
	public final BinaryOperator<T> merger;
	public final Class<T> type;
	public final T defaultValue;

	public PrefKey(final String name, final PrefKeyType keyType, final BinaryOperator<T> merger, final Class<T> type) {
		this(name, keyType, merger, type, null);
	}

	private PrefKey(final String name, final PrefKeyType keyType, final BinaryOperator<T> merger, final Class<T> type,
			final T defaultValue) {
		this.name = name;
		this.keyType = keyType;
		this.merger = merger;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	public static <T> PrefKey<T> of(final String name, final T defaultValue, final Class<T> type) {
		return new PrefKey<T>(name, null, null, type, defaultValue);
	}
}
