/*
 * Wraps one Google Analytics tracker, built from the global_tracker XML configuration, and sends
 * screen views, events and exceptions through it; each send first sets the tracker's screen name,
 * then sends a hit.
 */
package br.com.bb.android.api.analytics;

import android.content.Context;

import br.com.bb.android.api.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsManager {

	private static final String TAG = "GoogleAnalyticsManager";
	public String PROPERTY_ID = "UA-00000000-0";

	private Tracker dataTracker;
	private Context context;

	private static GoogleAnalyticsManager instance = null;

	private GoogleAnalyticsManager(Context c) {
		this.context = c;
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		dataTracker = analytics.newTracker(R.xml.global_tracker);
	}

	/**
	 * Lazily creates the shared instance; only the context from the first call is kept, and later
	 * arguments are ignored.
	 */
	public static GoogleAnalyticsManager getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalyticsManager(context);
		}

		return instance;
	}

	/**
	 * Synchronized because the screen name is state on the shared tracker: another thread's
	 * setScreenName between the set and the send would tag this hit with the wrong screen.
	 */
	public synchronized void sendGoogleAnalyticsSreenView(String screenName) {
		dataTracker.setScreenName(screenName);
		dataTracker.send(new HitBuilders.AppViewBuilder().build());
	}

	public synchronized void sendGoogleAnalyticsHitEvents(String screenview,String category, String hitAction, String hitLabel) {
		dataTracker.setScreenName(screenview);
		dataTracker.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(hitAction)
				.setLabel(hitLabel).build());
	}

	/**
	 * The description joins both strings with a colon, e.g. "login" and "onCreate" give
	 * "login:onCreate".
	 */
	public synchronized void sendGoogleAnalyticsException(String screenview,String ExceptionMethodName,
			String ExceptionLocation, boolean ExceptionFatal) {
		dataTracker.setScreenName(screenview);
		dataTracker.send(new HitBuilders.ExceptionBuilder()
		.setDescription(ExceptionMethodName + ":" + ExceptionLocation).setFatal(ExceptionFatal).build());
	}
}
