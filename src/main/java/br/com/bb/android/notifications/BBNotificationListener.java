package br.com.bb.android.notifications;

import java.util.List;

/**
 * Receives groups of notifications when they arrive and when the user opens a group.
 */
public interface BBNotificationListener {
    /**
     * Metodo será chamado quando o aplicativo receber a notificação GCM
     *
     * @param groupNotification
     */
    void onReceiveNotification(List<Notification> groupNotification);

    void onClickOnNotificationGroup(List<Notification> pListNotification);
}
