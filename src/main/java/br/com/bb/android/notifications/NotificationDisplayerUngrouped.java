package br.com.bb.android.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.notifications.persistence.NotificationDAO;

import java.util.List;

/**
 * Classe responsável pela exibição de notificações na barra de notificação do Android 
 * e remoção das mesmas.
 */
@Deprecated
public class NotificationDisplayerUngrouped {

    private static final String TAG = NotificationDisplayerUngrouped.class.getSimpleName();
    /**
     * Extra key under which the whole Notification is put on the open intent.
     */
    public static final String NOTIFICATION = "notification";

    private static NotificationDisplayerUngrouped instance = new NotificationDisplayerUngrouped();

    /** private construtor for keeping the singleton pattern. Use NotificationDisplayerUngrouped.getInstance instead*/
    private NotificationDisplayerUngrouped(){

    }

    public static NotificationDisplayerUngrouped getInstance() {
        return instance;
    }

    /**
     * Mostra uma notificação caso ela ainda não tenha sido visualizada.
     * @param notification
     * notificação a ser exibida.
     */

    public void displayNotification(Notification notification, Context context){
        if(!notification.isViewed()){

            try {
                // Get a reference to the NotificationManager:
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Instantiate the Builder
                android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(context);

                Intent notificationIntent = new Intent(context, NotificationProtocolExcecutorService.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                notificationIntent.putExtra(NOTIFICATION, notification);

                // The notification code is used both as the request code and as the bar id, so it
                // must be numeric and fit in an int.
                PendingIntent pendingIntent = PendingIntent.getService(
                        context, Integer.parseInt(notification.getNotificationCode()), notificationIntent, 0);

                notificationBuilder.setSmallIcon(R.drawable.ic_bb_notification);
                notificationBuilder.setColor(context.getResources().getColor(R.color.bb_bg_blue_color));
                notificationBuilder.setContentTitle(notification.getNotificationMessage());
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getNotificationMessage()));
                notificationBuilder.setContentText(notification.getNotificationMessage());
                notificationBuilder.setContentIntent(pendingIntent);

                android.app.Notification myNotification = notificationBuilder.build();

                myNotification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
                // Pass the Notification to the NotificationManager:
                notificationManager.notify(Integer.parseInt(notification.getNotificationCode()), myNotification);
            } catch (Exception e) {
                BBLog.d(TAG, "displayNotification", e);
            }
        }
    }

    /**
     * clear the notifications of the given type and account and remove them from notification bar
     * @param context
     * @param clientAccount
     */
    public void clearNotificationsByType(Context context, ClientAccount clientAccount, EnumNotificationType notificationType){

        // Checks every stored notification. An entry is cancelled only when its type, account
        // number and branch all match, and the holder is not compared.
        List<Notification> notificationList = new NotificationDAO(context).list();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        for(Notification notification : notificationList){
            if(notificationType == EnumNotificationType.get(notification.getNotificationTypeCode())){
                if(clientAccount.getAccountNumber().equals(notification.getAccount()) && clientAccount.getClientBranch().equals(notification.getBranch())){
                    manager.cancel(Integer.parseInt(notification.getNotificationCode()));
                }
            }
        }
    }

    /*
     * Remove da barra todas as notificações salvas, de acordo com o NotificationCode
     */
    public void clearNotifications(Context context){
        // Cancels by the code of every stored notification, whether or not it is still shown.
        List<Notification> notificationList = new NotificationDAO(context).list();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        for(Notification notification : notificationList){
            manager.cancel(Integer.parseInt(notification.getNotificationCode()));
        }
    }
 }
