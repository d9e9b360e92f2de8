// Stand-in for the Adjust attribution SDK (not served by any registry): called members only; records locally, sends nothing.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the configuration, the tracked events, the opened deep links and the push token in
 * memory; nothing leaves the device, so no attribution id is ever assigned.
 */
public final class Adjust {

	private static AdjustConfig sConfig;
	private static boolean sResumed;
	private static String sPushToken;
	private static final List<AdjustEvent> TRACKED_EVENTS = new ArrayList<AdjustEvent>();
	private static final List<Uri> OPENED_URLS = new ArrayList<Uri>();

	private Adjust() {
	}

	public static synchronized void onCreate(AdjustConfig config) {
		sConfig = config;
	}

	public static synchronized void onResume() {
		sResumed = true;
	}

	public static synchronized void onPause() {
		sResumed = false;
	}

	public static synchronized void trackEvent(AdjustEvent event) {
		TRACKED_EVENTS.add(event);
	}

	public static synchronized void appWillOpenUrl(Uri url, Context context) {
		OPENED_URLS.add(url);
	}

	public static synchronized void setPushToken(String token, Context context) {
		sPushToken = token;
	}

	/**
	 * The attribution id the service would assign; none without the service.
	 */
	public static String getAdid() {
		return null;
	}
}
