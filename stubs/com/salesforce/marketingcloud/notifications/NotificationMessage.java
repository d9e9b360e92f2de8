// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry): called members only; keeps state locally, reaches no server.
package com.salesforce.marketingcloud.notifications;

import java.util.Collections;
import java.util.Map;

/**
 * A push message received: its title, alert text, URL and custom keys.
 */
public class NotificationMessage {

	private final String mTitle;
	private final String mAlert;
	private final String mUrl;
	private final Map<String, String> mCustomKeys;

	public NotificationMessage(String title, String alert, String url, Map<String, String> customKeys) {
		mTitle = title;
		mAlert = alert;
		mUrl = url;
		mCustomKeys = customKeys != null ? customKeys : Collections.<String, String>emptyMap();
	}

	public String title() {
		return mTitle;
	}

	public String alert() {
		return mAlert;
	}

	public String url() {
		return mUrl;
	}

	public Map<String, String> customKeys() {
		return mCustomKeys;
	}
}
