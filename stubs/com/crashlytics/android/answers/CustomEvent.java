// Stand-in for Fabric Crashlytics/Answers (discontinued, not served by any registry): called members only; records locally, sends nothing.
package com.crashlytics.android.answers;

/**
 * An event named by the app.
 */
public class CustomEvent extends AnswersEvent<CustomEvent> {

	public CustomEvent(String eventName) {
		putCustomAttribute("eventName", eventName);
	}
}
