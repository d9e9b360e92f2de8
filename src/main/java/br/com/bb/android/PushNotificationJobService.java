package br.com.bb.android;

import br.com.bb.android.notifications.Notification;

import java.util.List;

/**
 * Push notifications carried between components as JSON (the "notification_group_parameter"
 * extra of the notification intents).
 */
public final class PushNotificationJobService {

    private PushNotificationJobService() {
    }

    /**
     * The notifications of a JSON group written by
     * {@link BBFirebaseInstanceIDListenerService#serializeNotification(Notification)}, or null when
     * the text is not such a group.
     */
    public static List<Notification> parseNotifications(String json) {
        return GCMIntentService.getNotificationListFromJson(json);
    }
}
