package br.com.bb.android.notifications;

import android.app.IntentService;
import android.content.Intent;

import app.notification.NotificationRouter;

import br.com.bb.android.GCMIntentService;

import java.util.ArrayList;
import java.util.List;

import session2.ApplicationSession;

/**
 * Runs when a notification shown in the status bar is tapped. With a logged session the open
 * screen gets the notifications through the {@link #NOTIFICATION_ACTION} broadcast (as a click);
 * otherwise the app is opened on them through {@link NotificationRouter}.
 */
public class NotificationProtocolExcecutorService extends IntentService {

	/** Broadcast action: notifications received while the app is open. */
	public static final String NOTIFICATION_ITEM = "br.com.bb.android.notifications.NOTIFICATION_ITEM";

	/** Broadcast action: notifications tapped by the user. */
	public static final String NOTIFICATION_ACTION = "br.com.bb.android.notifications.NOTIFICATION_ACTION";

	/** Boolean extra of the broadcast: true when the notifications were tapped. */
	public static final String NOTIFICATION_CLICK = "notification_click";

	/** Boolean extra of an activity intent: true when it was started from a notification. */
	public static final String EXTRA_FROM_NOTIFICATION = "extra_from_notification";

	public NotificationProtocolExcecutorService() {
		super(NotificationProtocolExcecutorService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		List<Notification> notifications = readNotifications(intent);
		if (notifications.isEmpty()) {
			return;
		}

		if (ApplicationSession.isLoggedIn()) {
			Intent click = new Intent(NOTIFICATION_ACTION);
			click.setPackage(getPackageName());
			click.putExtra(NotificationDisplayer.NOTIFICATION_GROUP_PARAMETER,
					GCMIntentService.createJsonFromNotification(notifications));
			click.putExtra(NOTIFICATION_CLICK, true);
			sendBroadcast(click);
		} else {
			new NotificationRouter(this).route(notifications);
		}
	}

	private static List<Notification> readNotifications(Intent intent) {
		List<Notification> notifications = new ArrayList<Notification>();
		String group = intent.getStringExtra(NotificationDisplayer.NOTIFICATION_GROUP_PARAMETER);
		if (group != null) {
			List<Notification> parsed = GCMIntentService.getNotificationListFromJson(group);
			if (parsed != null) {
				notifications.addAll(parsed);
			}
		}
		Notification single = intent.getParcelableExtra(NotificationDisplayerUngrouped.NOTIFICATION);
		if (single != null) {
			notifications.add(single);
		}
		return notifications;
	}
}
