// Stand-in for Firebase App Indexing (firebase-appindexing, not served by any registry): called members only; sends nothing.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the action that tells the assistant how an action it started ended.
 */
public class AssistActionBuilder {

	private final Map<String, String> mProperties = new LinkedHashMap<String, String>();

	public AssistActionBuilder setActionToken(String actionToken) {
		mProperties.put("actionToken", actionToken);
		return this;
	}

	public AssistActionBuilder setActionStatus(String actionStatus) {
		mProperties.put("actionStatus", actionStatus);
		return this;
	}

	public Action build() {
		return new Action(new LinkedHashMap<String, String>(mProperties));
	}
}
