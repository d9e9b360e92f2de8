package br.com.bb.android;

import android.content.Context;

import br.com.bb.android.notifications.Notification;

import app.notifications.PushListener;

/**
 * Push notification service: the successor of {@link GCMIntentService}, whose handling it reuses
 * for the notifications received or synchronized from the server.
 */
public class BBFirebaseInstanceIDListenerService extends GCMIntentService {

    /** Screen waiting for a push (a push challenge), or null. */
    private static PushListener sPushListener;

    public static void setPushListener(PushListener listener) {
        sPushListener = listener;
    }

    /**
     * Handles a notification of the server: stores it and shows it in the status bar unless its
     * account blocks notifications.
     *
     * @param blocked the notification belongs to an account whose notifications are blocked
     */
    public void j(Context context, Notification notification, boolean blocked) {
        handleNotification(context, notification, !blocked);
    }

    /**
     * The notification as the JSON group read by
     * {@link PushNotificationJobService#parseNotifications(String)}.
     */
    public static String serializeNotification(Notification notification) {
        return createJsonFromNotification(notification);
    }

    /**
     * The intent extra ("notification_group_parameter") that carries the notification to the
     * screen opened from it.
     */
    public static String buildNotificationExtra(Notification notification) {
        return createJsonFromNotification(notification);
    }
}
