// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry): called members only; keeps state locally, reaches no server.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

/**
 * Settings of the push module.
 */
public class MarketingCloudConfig {

	private final String mApplicationId;
	private final String mAccessToken;
	private final String mServerUrl;
	private final String mMid;
	private final NotificationCustomizationOptions mNotificationCustomizationOptions;
	private final boolean mAnalyticsEnabled;
	private final boolean mPiAnalyticsEnabled;
	private final boolean mDelayRegistrationUntilContactKeyIsSet;

	private MarketingCloudConfig(Builder builder) {
		mApplicationId = builder.mApplicationId;
		mAccessToken = builder.mAccessToken;
		mServerUrl = builder.mServerUrl;
		mMid = builder.mMid;
		mNotificationCustomizationOptions = builder.mNotificationCustomizationOptions;
		mAnalyticsEnabled = builder.mAnalyticsEnabled;
		mPiAnalyticsEnabled = builder.mPiAnalyticsEnabled;
		mDelayRegistrationUntilContactKeyIsSet = builder.mDelayRegistrationUntilContactKeyIsSet;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {

		private String mApplicationId;
		private String mAccessToken;
		private String mServerUrl;
		private String mMid;
		private NotificationCustomizationOptions mNotificationCustomizationOptions;
		private boolean mAnalyticsEnabled;
		private boolean mPiAnalyticsEnabled;
		private boolean mDelayRegistrationUntilContactKeyIsSet;

		public Builder setApplicationId(String applicationId) {
			mApplicationId = applicationId;
			return this;
		}

		public Builder setAccessToken(String accessToken) {
			mAccessToken = accessToken;
			return this;
		}

		public Builder setSolbeLixServerUrl(String serverUrl) {
			mServerUrl = serverUrl;
			return this;
		}

		public Builder setMid(String mid) {
			mMid = mid;
			return this;
		}

		public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) {
			mNotificationCustomizationOptions = options;
			return this;
		}

		public Builder setAnalyticsEnabled(boolean analyticsEnabled) {
			mAnalyticsEnabled = analyticsEnabled;
			return this;
		}

		public Builder setPiAnalyticsEnabled(boolean piAnalyticsEnabled) {
			mPiAnalyticsEnabled = piAnalyticsEnabled;
			return this;
		}

		public Builder setDelayRegistrationUntilContactKeyIsSet(boolean delay) {
			mDelayRegistrationUntilContactKeyIsSet = delay;
			return this;
		}

		public MarketingCloudConfig build(Context context) {
			return new MarketingCloudConfig(this);
		}
	}
}
