package br.com.bb.android.notifications.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Asks the screens that show the unread notifications count to recount it.
 */
public final class BadgeUtils {

    public static final String UPDATE_NOTIFICATION_ACTION = "update-notification-intent";
    public static final String UPDATE_BADGE_EXTRA = "updateBadge";

    private BadgeUtils() {
    }

    public static void updateBadge(Context context) {
        if (context == null) {
            return;
        }
        Intent update = new Intent(UPDATE_NOTIFICATION_ACTION);
        update.putExtra(UPDATE_BADGE_EXTRA, true);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(update);
    }
}
