// Stand-in for Google Analytics (play-services-analytics-impl, not served by any registry): called members only; records hits locally, sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Entry point that hands out trackers.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	private final Context mContext;

	private GoogleAnalytics(Context context) {
		mContext = context;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return sInstance;
	}

	/**
	 * A tracker configured by the given XML resource.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker(configResId);
	}
}
