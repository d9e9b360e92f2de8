// Stand-in for Fabric Crashlytics/Answers (discontinued, not served by any registry): called members only; records locally, sends nothing.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event with custom attributes; T is the concrete event, returned for chaining.
 */
public abstract class AnswersEvent<T extends AnswersEvent<T>> {

	private final Map<String, String> mCustomAttributes = new LinkedHashMap<String, String>();

	@SuppressWarnings("unchecked")
	public T putCustomAttribute(String key, String value) {
		mCustomAttributes.put(key, value);
		return (T) this;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + mCustomAttributes;
	}
}
