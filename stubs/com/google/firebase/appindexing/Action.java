// Stand-in for Firebase App Indexing (firebase-appindexing, not served by any registry): called members only; sends nothing.
package com.google.firebase.appindexing;

import java.util.Collections;
import java.util.Map;

/**
 * A user action reported to the assistant: its properties.
 */
public class Action {

	private final Map<String, String> mProperties;

	public Action(Map<String, String> properties) {
		mProperties = Collections.unmodifiableMap(properties);
	}

	@Override
	public String toString() {
		return "Action" + mProperties;
	}
}
