package br.com.bb.android.api.remoteconfig;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Sets the analytics user properties that remote configuration conditions can target.
 */
public final class UserPropertiesManager {

	private UserPropertiesManager() {
	}

	/**
	 * Sets each entry as a user property (a null value clears it).
	 */
	public static void setUserProperties(Context context, Map<String, String> properties) {
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
		for (Map.Entry<String, String> property : properties.entrySet()) {
			analytics.setUserProperty(property.getKey(), property.getValue());
		}
	}
}
