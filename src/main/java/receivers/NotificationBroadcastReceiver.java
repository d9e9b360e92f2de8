package receivers;

import br.com.bb.android.notifications.BBNotificationListener;

/**
 * Receptor de notificações de uma tela que se liga a ele depois de criado
 * ({@link #attachActivity}).
 */
public class NotificationBroadcastReceiver extends NotificationReceiver {

    public NotificationBroadcastReceiver() {
        super();
    }

    public void attachActivity(BBNotificationListener activity) {
        setListener(activity);
    }

    /**
     * Binds the screen that receives the notifications, as {@link #attachActivity} does.
     */
    public void register(BBNotificationListener activity) {
        setListener(activity);
    }
}
