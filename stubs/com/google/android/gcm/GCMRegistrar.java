// Stand-in for the legacy GCM client library (not served by any registry): called members only; no push service is reached.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Registration of the device for push messages. Without a push service no registration id is
 * ever granted: the id read back is the one stored on the device, empty until one is.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_SENDER_IDS = "senderIds";

	private GCMRegistrar() {
	}

	/**
	 * Nothing to check on a device without the push service; the later calls simply find no id.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * The manifest entries are the app's own concern here.
	 */
	public static void checkManifest(Context context) {
	}

	/**
	 * @return the stored registration id, or "" when the device is not registered.
	 */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Records the senders a registration was asked for; no service answers it.
	 */
	public static void register(Context context, String... senderIds) {
		StringBuilder senders = new StringBuilder();
		for (String senderId : senderIds) {
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(senderId);
		}
		preferences(context).edit().putString(PROPERTY_SENDER_IDS, senders.toString()).apply();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
