package notifications;

import java.util.List;

import br.com.bb.android.notifications.Notification;

/**
 * Recebe as notificações que chegam por push enquanto a tela está ativa.
 */
public interface NotificationListener {

    void onReceiveNotification(List<Notification> notifications);
}
