// Stand-in for Google Analytics (play-services-analytics-impl, not served by any registry): called members only; records hits locally, sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the hits it is given, each with the screen name current when it was sent.
 */
public class Tracker {

	private final int mConfigResId;
	private String mScreenName;
	private final List<Map<String, String>> mHits = new ArrayList<Map<String, String>>();

	Tracker(int configResId) {
		mConfigResId = configResId;
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public synchronized void send(Map<String, String> hit) {
		Map<String, String> recorded = new HashMap<String, String>(hit);
		if (mScreenName != null) {
			recorded.put("screenName", mScreenName);
		}
		mHits.add(recorded);
	}
}
