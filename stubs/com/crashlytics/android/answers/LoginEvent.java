// Stand-in for Fabric Crashlytics/Answers (discontinued, not served by any registry): called members only; records locally, sends nothing.
package com.crashlytics.android.answers;

/**
 * A login attempt: its method and whether it succeeded.
 */
public class LoginEvent extends AnswersEvent<LoginEvent> {

	public LoginEvent putMethod(String method) {
		return putCustomAttribute("method", method);
	}

	public LoginEvent putSuccess(boolean success) {
		return putCustomAttribute("success", String.valueOf(success));
	}
}
