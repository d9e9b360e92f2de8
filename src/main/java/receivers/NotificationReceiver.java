package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.BBNotificationListener;

/**
 * Repassa ao ouvinte as notificações que chegam por difusão (ação
 * {@code NotificationProtocolExcecutorService.NOTIFICATION_ACTION}); a lista vai no extra
 * {@link #EXTRA_NOTIFICATIONS}.
 */
public class NotificationReceiver extends BroadcastReceiver {

    /** Extra with the list of notifications received. */
    public static final String EXTRA_NOTIFICATIONS = "br.com.bb.android.notifications";

    private BBNotificationListener listener;

    public NotificationReceiver(BBNotificationListener listener) {
        this.listener = listener;
    }

    protected NotificationReceiver() {
    }

    protected void setListener(BBNotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Notification> notifications = readNotifications(intent);
        if (listener != null && !notifications.isEmpty()) {
            listener.onReceiveNotification(notifications);
        }
    }

    /** The notifications of the intent's extra; empty when there are none. */
    public static List<Notification> readNotifications(Intent intent) {
        List<Notification> result = new ArrayList<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        Object value = extras == null ? null : extras.get(EXTRA_NOTIFICATIONS);
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                if (item instanceof Notification) {
                    result.add((Notification) item);
                }
            }
        } else if (value instanceof Object[]) {
            for (Object item : (Object[]) value) {
                if (item instanceof Notification) {
                    result.add((Notification) item);
                }
            }
        } else if (value instanceof Notification) {
            result.add((Notification) value);
        }
        return result;
    }
}
