// Stand-in for Firebase Crashlytics (firebase-crashlytics, not served by any registry): called members only; records locally, sends nothing.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the crash-report context (log lines, recorded exceptions, custom keys and user id) in
 * memory.
 */
public class FirebaseCrashlytics {

	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

	private final List<String> mLog = new ArrayList<String>();
	private final List<Throwable> mExceptions = new ArrayList<Throwable>();
	private final Map<String, String> mCustomKeys = new LinkedHashMap<String, String>();
	private String mUserId;

	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	public synchronized void log(String message) {
		mLog.add(message);
	}

	public synchronized void recordException(Throwable throwable) {
		mExceptions.add(throwable);
	}

	public synchronized void setCustomKey(String key, String value) {
		mCustomKeys.put(key, value);
	}

	public synchronized void setUserId(String identifier) {
		mUserId = identifier;
	}
}
