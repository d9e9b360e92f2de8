// Stand-in for Fabric Crashlytics/Answers (discontinued, not served by any registry): called members only; records locally, sends nothing.
package com.crashlytics.android.answers;

/**
 * A screen or content the user saw.
 */
public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {

	public ContentViewEvent putContentName(String contentName) {
		return putCustomAttribute("contentName", contentName);
	}

	public ContentViewEvent putContentId(String contentId) {
		return putCustomAttribute("contentId", contentId);
	}

	public ContentViewEvent putContentType(String contentType) {
		return putCustomAttribute("contentType", contentType);
	}
}
