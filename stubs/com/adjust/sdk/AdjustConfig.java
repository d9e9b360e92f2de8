// Stand-in for the Adjust attribution SDK (not served by any registry): called members only; records locally, sends nothing.
package com.adjust.sdk;

import android.content.Context;

/**
 * Settings given to {@link Adjust#onCreate(AdjustConfig)}.
 */
public class AdjustConfig {

	private final Context mContext;
	private final String mAppToken;
	private final String mEnvironment;
	private double mDelayStart;
	private LogLevel mLogLevel = LogLevel.INFO;
	private OnDeeplinkResponseListener mDeeplinkResponseListener;
	private OnEventTrackingSucceededListener mEventTrackingSucceededListener;
	private OnEventTrackingFailedListener mEventTrackingFailedListener;
	private OnSessionTrackingSucceededListener mSessionTrackingSucceededListener;
	private OnSessionTrackingFailedListener mSessionTrackingFailedListener;

	public AdjustConfig(Context context, String appToken, String environment) {
		mContext = context;
		mAppToken = appToken;
		mEnvironment = environment;
	}

	public void setDelayStart(double delayStart) {
		mDelayStart = delayStart;
	}

	public void setLogLevel(LogLevel logLevel) {
		mLogLevel = logLevel;
	}

	public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
		mDeeplinkResponseListener = listener;
	}

	public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
		mEventTrackingSucceededListener = listener;
	}

	public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
		mEventTrackingFailedListener = listener;
	}

	public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
		mSessionTrackingSucceededListener = listener;
	}

	public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
		mSessionTrackingFailedListener = listener;
	}
}
