// Stand-in for Firebase Remote Config (firebase-config, not served by any registry): called members only; no config server is reached.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Values of the app's remote settings. With no config server, only the defaults the app sets are
 * known: a key without a default reads as "", false or 0, and a fetch fails as it does offline.
 */
public class FirebaseRemoteConfig {

	private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

	private final Map<String, String> mDefaults = new HashMap<String, String>();

	public static FirebaseRemoteConfig getInstance() {
		return INSTANCE;
	}

	public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
		return Tasks.forException(new IOException("Remote config server not available"));
	}

	/**
	 * Nothing was fetched, so nothing new is activated.
	 */
	public Task<Boolean> activate() {
		return Tasks.forResult(Boolean.FALSE);
	}

	public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
		synchronized (mDefaults) {
			for (Map.Entry<String, Object> entry : defaults.entrySet()) {
				mDefaults.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
		}
		return Tasks.forResult(null);
	}

	public String getString(String key) {
		String value = value(key);
		return value != null ? value : "";
	}

	public boolean getBoolean(String key) {
		String value = value(key);
		return value != null && ("true".equalsIgnoreCase(value) || "1".equals(value) || "yes".equalsIgnoreCase(value)
				|| "on".equalsIgnoreCase(value));
	}

	public long getLong(String key) {
		String value = value(key);
		if (value == null) {
			return 0L;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	private String value(String key) {
		synchronized (mDefaults) {
			return mDefaults.get(key);
		}
	}
}
