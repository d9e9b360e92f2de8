/*
 * Keeps an in-memory list of notifications in which an id appears at most once when entries go
 * through addNotification or toggleNotification. Membership compares getId values, never equals,
 * so two distinct objects with the same id count as one, and toggling removes the stored entry
 * with that id or adds the notification when it is absent.
 */
package app.notifications;

import br.com.bb.android.notifications.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationList {
    private List<Notification> notifications = new ArrayList<>();

    public void removeNotification(Notification notify) {
        for (Notification current : notifications) {
            if (current.getId() == notify.getId()) {
                // Breaking right after the removal stops the for-each iterator from advancing over
                // the modified list, which would otherwise throw ConcurrentModificationException.
                notifications.remove(current);
                break;
            }
        }
    }

    public void clear() {
        notifications.clear();
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public boolean containsNotification(Notification notify) {
        for (Notification current : notifications) {
            if (current.getId() == notify.getId()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNotifications() {
        return notifications.size() != 0;
    }

    public void addNotification(Notification notify) {
        if (!containsNotification(notify)) {
            notifications.add(notify);
        }
    }

    public void toggleNotification(Notification notify) {
        if (containsNotification(notify)) {
            removeNotification(notify);
        } else {
            addNotification(notify);
        }
    }
}
