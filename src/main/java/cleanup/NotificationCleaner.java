package cleanup;

import android.content.Context;

import app.notifications2.NotificationDao;

/**
 * Limpa da caixa de notificações as que passaram da data máxima de visualização.
 */
public final class NotificationCleaner {

    private NotificationCleaner() {
    }

    public static void cleanExpired(Context context) {
        new NotificationDao(context).expireOutdated();
    }
}
