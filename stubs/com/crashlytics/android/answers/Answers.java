// Stand-in for Fabric Crashlytics/Answers (discontinued, not served by any registry): called members only; records locally, sends nothing.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the logged events in memory.
 */
public class Answers {

	private static final Answers INSTANCE = new Answers();

	private final List<AnswersEvent<?>> mEvents = new ArrayList<AnswersEvent<?>>();

	public static Answers getInstance() {
		return INSTANCE;
	}

	public synchronized void logContentView(ContentViewEvent event) {
		mEvents.add(event);
	}

	public synchronized void logCustom(CustomEvent event) {
		mEvents.add(event);
	}

	public synchronized void logLogin(LoginEvent event) {
		mEvents.add(event);
	}
}
