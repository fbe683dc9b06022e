/*
 * Stand-in for Google Analytics (Play services), which is not available here: hits are written to
 * the log, nothing is sent. Only the members the game calls.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
	public static class HitBuilder<T extends HitBuilder<T>> {
		final Map<String, String> hit = new HashMap<String, String>();

		@SuppressWarnings("unchecked")
		public T setCustomDimension(final int index, final String value) {
			hit.put("cd" + index, value);
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static final class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
		public ScreenViewBuilder() {
			hit.put("t", "screenview");
		}
	}

	public static final class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder(final String category, final String action) {
			hit.put("t", "event");
			hit.put("ec", category);
			hit.put("ea", action);
		}

		public EventBuilder setLabel(final String label) {
			hit.put("el", label);
			return this;
		}

		public EventBuilder setValue(final long value) {
			hit.put("ev", Long.toString(value));
			return this;
		}
	}
}
