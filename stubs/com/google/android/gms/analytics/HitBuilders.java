// Stand-in for Google Analytics (play-services-analytics-impl, not served by any registry): called members only; records hits locally, sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of the hits a {@link Tracker} sends: each builds a map of the hit's fields.
 */
public class HitBuilders {

	/**
	 * Base of the builders; T is the concrete builder, returned for chaining.
	 */
	protected static class HitBuilder<T extends HitBuilder<T>> {

		private final Map<String, String> mFields = new HashMap<String, String>();

		@SuppressWarnings("unchecked")
		protected T set(String field, String value) {
			mFields.put(field, value);
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mFields);
		}
	}

	/**
	 * A screen view.
	 */
	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
		public AppViewBuilder() {
			set("hitType", "screenview");
		}
	}

	/**
	 * A user event: category, action and label.
	 */
	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			set("hitType", "event");
		}

		public EventBuilder setCategory(String category) {
			return set("category", category);
		}

		public EventBuilder setAction(String action) {
			return set("action", action);
		}

		public EventBuilder setLabel(String label) {
			return set("label", label);
		}
	}

	/**
	 * An exception: its description and whether it was fatal.
	 */
	public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
		public ExceptionBuilder() {
			set("hitType", "exception");
		}

		public ExceptionBuilder setDescription(String description) {
			return set("description", description);
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			return set("fatal", String.valueOf(fatal));
		}
	}
}
