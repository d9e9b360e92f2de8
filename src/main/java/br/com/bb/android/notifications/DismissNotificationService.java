/*
 * Handles a dismissed notification group by parsing its notifications from a string extra. Each
 * one is cleared from the push manager and, by type, from the displayed notifications.
 */
package br.com.bb.android.notifications;

import android.app.IntentService;
import android.content.Intent;

import br.com.bb.android.PushNotificationJobService;

import app.notifications.PushNotificationManager;

public class DismissNotificationService extends IntentService {

	public DismissNotificationService() {
		super(DismissNotificationService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// getExtras() is dereferenced directly, so an intent without extras throws here.
		String stringNotification = intent.getExtras().getString("notification_group_parameter");
		for (Notification notification : PushNotificationJobService.parseNotifications(stringNotification)) {
			PushNotificationManager.getInstance().clearForNotification(this, notification);
			NotificationDisplayer.getInstance().clearNotificationsByType(this, notification);
		}
	}
}
