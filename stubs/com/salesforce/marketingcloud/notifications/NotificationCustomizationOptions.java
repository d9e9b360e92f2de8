// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry): called members only; keeps state locally, reaches no server.
package com.salesforce.marketingcloud.notifications;

/**
 * How push notifications are shown: small icon, the intent they open and their channel.
 */
public class NotificationCustomizationOptions {

	private final int mSmallIconResId;
	private final NotificationManager.NotificationLaunchIntentProvider mLaunchIntentProvider;
	private final NotificationManager.NotificationChannelIdProvider mChannelIdProvider;

	private NotificationCustomizationOptions(int smallIconResId,
			NotificationManager.NotificationLaunchIntentProvider launchIntentProvider,
			NotificationManager.NotificationChannelIdProvider channelIdProvider) {
		mSmallIconResId = smallIconResId;
		mLaunchIntentProvider = launchIntentProvider;
		mChannelIdProvider = channelIdProvider;
	}

	public static NotificationCustomizationOptions create(int smallIconResId,
			NotificationManager.NotificationLaunchIntentProvider launchIntentProvider,
			NotificationManager.NotificationChannelIdProvider channelIdProvider) {
		return new NotificationCustomizationOptions(smallIconResId, launchIntentProvider, channelIdProvider);
	}
}
