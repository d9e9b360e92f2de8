// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry): called members only; keeps state locally, reaches no server.
package com.salesforce.marketingcloud.notifications;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Notification helpers of the push module.
 */
public final class NotificationManager {

	/**
	 * Id of the channel pushes are shown on unless the app picks another.
	 */
	private static final String DEFAULT_CHANNEL_ID = "default_push_channel";

	/**
	 * Gives the intent a notification opens.
	 */
	public interface NotificationLaunchIntentProvider {
		PendingIntent getNotificationPendingIntent(Context context, NotificationMessage message);
	}

	/**
	 * Gives the channel a notification is shown on.
	 */
	public interface NotificationChannelIdProvider {
		String getNotificationChannelId(Context context, NotificationMessage message);
	}

	private NotificationManager() {
	}

	/**
	 * Creates (once) the default channel and returns its id.
	 */
	public static String createDefaultNotificationChannel(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			android.app.NotificationManager manager =
					(android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (manager != null && manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
				manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, "Notifications",
						android.app.NotificationManager.IMPORTANCE_DEFAULT));
			}
		}
		return DEFAULT_CHANNEL_ID;
	}
}
