/*
 * Groups unviewed push notifications per client account and type into one Android status-bar entry
 * each, through one process-wide instance. displayNotification and removeNotificationFromDisplay
 * compute a numeric ID from the account and type and edit the list held under that ID in
 * mNotificationMap. Each then rebuilds the whole entry with show, which attaches a tap intent
 * carrying the group as JSON and a dismiss intent for the group's last item. The clear methods
 * cancel one account-and-type entry and then empty the map for every account, so later arrivals
 * start fresh groups.
 */
package br.com.bb.android.notifications;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import br.com.bb.android.GCMIntentService;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.JsonFactory;
import br.com.bb.android.api.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationDisplayer {

    private static final String TAG = NotificationDisplayer.class.getSimpleName();

    public static final String NOTIFICATION_PARAMETER = "notification_parameter";
    public static final String NOTIFICATION_GROUP_PARAMETER = "notification_group_parameter";

    /**
     * Keyed by the ID from generateNotificationId. Each value holds the notifications currently in
     * that entry, in arrival order. clearNotifications empties it for all accounts at once.
     */
    private SparseArray<List<Notification>> mNotificationMap;
    private static NotificationDisplayer instance = new NotificationDisplayer();

    private NotificationDisplayer() {
        mNotificationMap = new SparseArray<>();
    }

    public static NotificationDisplayer getInstance() {
        return instance;
    }

    /**
     * Exibe a notificacao
     *
     * @param notification - notificação a ser exibida
     */
    public void displayNotification(Notification notification, Context context) {
        // Notifications already viewed are neither stored nor shown.
        if (!notification.isViewed()) {
            int notificationId = generateNotificationId(context, notification);

            if (mNotificationMap.get(notificationId) == null) {
                mNotificationMap.append(notificationId, new ArrayList<Notification>());
            }

            // The group is reposted in full under the same ID, which replaces the previous entry
            // instead of adding another one.
            mNotificationMap.get(notificationId).add(notification);
            show(context, notificationId, mNotificationMap.get(notificationId));
        }
    }

    /**
     * Remove a notificação do display e atualiza as presentes.
     * 
     * @param notification
     * @param context
     */
    public void removeNotificationFromDisplay(Notification notification, Context context) {
        int notificationId = generateNotificationId(context, notification);

        if (mNotificationMap.get(notificationId) != null) {

            Iterator<Notification> iterator = mNotificationMap.get(notificationId).iterator();
            while (iterator.hasNext()) {
                // Compares notification codes with equals and removes every matching item, not
                // only the first.
                if (iterator.next().getNotificationCode().equals(notification.getNotificationCode())) {
                    iterator.remove();
                }
            }

            // When the last item is removed, show reaches an empty list. The resulting exception
            // is caught and logged inside show, so the existing entry is neither reposted nor
            // cancelled.
            show(context, notificationId, mNotificationMap.get(notificationId));
        }
    }

    /**
     * 
     * mount the notification of Android
     * 
     * @param context
     * @param notificationId
     * @param notificationsGroup
     */
    @SuppressLint("ResourceAsColor") private void show(Context context, int notificationId, List<Notification> notificationsGroup) {
        // Any exception thrown while building or posting is logged at debug level and never
        // rethrown.
        try {
            // Get a reference to the NotificationManager:
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Instantiate the Builder
            android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(context);

            Intent notificationIntent = new Intent(context, NotificationProtocolExcecutorService.class);
            // The whole group is serialized so that the service receives every item on tap.
            notificationIntent.putExtra(NOTIFICATION_GROUP_PARAMETER, new JsonFactory().objectToJson(notificationsGroup));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Using the entry ID as request code gives each group its own PendingIntent.
            // FLAG_UPDATE_CURRENT swaps in the latest extras when one already exists for that ID.
            PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setSmallIcon(R.drawable.ic_bb_notification);
            notificationBuilder.setColor(context.getResources().getColor(R.color.bb_bg_blue_color));
            notificationBuilder.setContentTitle(mountTitle(context));
            notificationBuilder.setContentText(getSummaryText(context, notificationsGroup));

            // The count shown is the group size.
            notificationBuilder.setNumber(notificationsGroup.size());
            notificationBuilder.setContentIntent(pendingIntent);
            /* grouping */
            notificationBuilder.setGroup("bb");
            notificationBuilder.setGroupSummary(true);

            /* Set the appropriate Style for big view */
            notificationBuilder.setStyle(getInboxStyle(context, notificationsGroup));

            // The dismiss intent carries only the newest item, which is the last one in the list.
            notificationBuilder.setDeleteIntent(configureDismissIntent(context, notificationId, notificationsGroup.get(notificationsGroup.size() - 1)));

            android.app.Notification myNotification = notificationBuilder.build();

            // Auto-cancel removes the entry from the bar once it is tapped.
            myNotification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
            // Pass the Notification to the NotificationManager:
            notificationManager.notify(notificationId, myNotification);

        } catch (Exception e) {
            BBLog.d(TAG, "displayNotification", e);
        }
    }

    /**
     * Método resposável por retornar o Intent (pending) para dismiss da
     * notificação.
     *
     * @param context
     * @param notificationId
     * @param notification
     * @return
     */
    private PendingIntent configureDismissIntent(Context context, int notificationId, Notification notification) {
        // A single notification is sent as JSON, even though it goes under the group extra key.
        String notificationJSON = GCMIntentService.createJsonFromNotification(notification);
        Intent notificationIntent = new Intent(context, DismissNotificationService.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra(NOTIFICATION_GROUP_PARAMETER, notificationJSON);
        // A ID é incrementada pois não pode ser a mesma que o onclick (que
        // abre a notificação de fato).
        PendingIntent pendingIntent = PendingIntent.getService(context, notificationId + 10000, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // For example, an entry ID of 999123 gives the dismiss intent request code 1009123, so it
        // can never replace the tap intent stored under 999123.
        return pendingIntent;
    }

    private NotificationCompat.InboxStyle getInboxStyle(Context context, List<Notification> notifications) {
        android.support.v4.app.NotificationCompat.InboxStyle inboxStyle = new android.support.v4.app.NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(mountTitle(context));
        for (Notification notification : notifications) {
            // Each line shows the title, or the message when the title is empty.
            inboxStyle.addLine(StringUtil.isEmptyString(notification.getTitle()) ? notification.getNotificationMessage() : notification.getTitle());
        }

        inboxStyle.setSummaryText(getSummaryText(context, notifications));
        return inboxStyle;
    }

    /**
     * clear the BB Message and the other notifications of the account and
     * remove them from notification bar
     * 
     * @param context
     * @param clientAccount
     */
    public void clearNotificationsAccount(Context context, ClientAccount clientAccount) {
        // Cancels both entries an account can have, the BB_MENSAGEM one and the shared one for all
        // other types.
        clearNotificationsByType(context, clientAccount, EnumNotificationType.BB_MENSAGEM);
        clearNotificationsByType(context, clientAccount, EnumNotificationType.NONE);
    }

    /**
     * clear the BB Message and the other notifications of the notification's
     * account and remove them from notification bar
     * 
     * @param context
     * @param notification
     */
    public void clearNotificationsAccount(Context context, Notification notification) {
        // The holder is passed as is here, while generateNotificationId(Context, Notification)
        // parses it with Integer.parseInt.
        ClientAccount clientAccount = new ClientAccount(notification.getBranch(), notification.getAccount(), notification.getHolder());
        clearNotificationsByType(context, clientAccount, EnumNotificationType.BB_MENSAGEM);
        clearNotificationsByType(context, clientAccount, EnumNotificationType.NONE);
    }

    /**
     * Remove da barra de notificação uma de um tipo especifico.
     * 
     * @param context
     * @param notification - referencia como a notificação qual o tipo de notificacao e que sera removido da lista.   
     */
    public void clearNotificationsByType(Context context, Notification notification) {
        // Every type other than BB_MENSAGEM maps to the same ID, so any such type cancels the
        // account's one shared entry.
        clearNotificationsByType(context, new ClientAccount(notification.getBranch(), notification.getAccount(), notification.getHolder()), EnumNotificationType.get(notification.getNotificationTypeCode()));
    }

    /**
     * Remove da barra de notificação uma de um tipo especifico.
     * 
     * @param context
     * @param clientAccount
     * @param notificationType - tipo de notificacao  a ser removida.
     */
    public void clearNotificationsByType(Context context, ClientAccount clientAccount, EnumNotificationType notificationType) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(generateNotificationId(context, clientAccount, notificationType));
        // The map is emptied for every account, not just this one, so all groups start again on
        // the next arrival.
        clearNotifications();
    }

    private String mountTitle(Context context) {
        return context.getResources().getString(R.string.app_full_name);
    }

    /** Clears the stored groups of displayed notifications */
    public void clearNotifications() {
        mNotificationMap.clear();
    }

    private String getSummaryText(Context context, List<Notification> notifications) {
        String summaryText;
        // The account of the first item names the whole group. An empty list throws
        // IndexOutOfBoundsException here.
        ClientAccount clientAccount = getClientAccount(notifications.get(0), context);

        // The client's name leads the text only when the stored account is found and has a
        // non-empty name. Otherwise the capitalized opening is used.
        if (clientAccount != null && !StringUtil.isEmptyString(clientAccount.getClientName())) {
            summaryText = clientAccount.getClientName() + ", " + context.getResources().getString(R.string.app_push_summary_begin) + " " + notifications.size() + " ";

        } else {
            summaryText = context.getResources().getString(R.string.app_push_summary_begin_capitalized) + " " + notifications.size() + " ";
        }

        // For example, 1 item gets the singular ending, while 3 items give the opening, then "3 ",
        // then the plural ending.
        if (notifications.size() == 1) {
            summaryText += context.getResources().getString(R.string.app_push_summary_end_singular);
        } else {
            summaryText += context.getResources().getString(R.string.app_push_summary_end_plural);
        }

        return summaryText;
    }

    private Integer generateNotificationId(Context context, Notification notification) {
        // The holder goes through Integer.parseInt, so a non-numeric holder throws
        // NumberFormatException to the caller.
        return generateNotificationId(context, new ClientAccount(notification.getBranch(), notification.getAccount(), Integer.parseInt(notification.getHolder())), EnumNotificationType.get(notification.getNotificationTypeCode()));
    }

    private Integer generateNotificationId(Context context, ClientAccount clientAccount, EnumNotificationType notificationType) {
        // For example, identifier 12 and a type code of 3 build "999123", which parses to 999123.
        String notificationId = "999";
        try {
            // When the account carries no identifier, the stored one is looked up. A null result
            // or CouldNotFindException leaves only the prefix, so such accounts share IDs by type.
            if (clientAccount.getIdentifier() == null) {
                ClientAccount storedAccount = SqliteClientAccountRepository.getSharedInstance(context).search(clientAccount);
                if (storedAccount != null) {
                    notificationId = notificationId + storedAccount.getIdentifier();
                }
            } else {
                notificationId = notificationId + clientAccount.getIdentifier();
            }

        } catch (CouldNotFindException e) {
            BBLog.e("ClientNotFound", "client not found");
        }

        // BB_MENSAGEM appends the enum's string form. All other types append NONE's type code, so
        // they collapse into one entry per account.
        if (notificationType == EnumNotificationType.BB_MENSAGEM) {
            notificationId = notificationId + notificationType;
        } else {
            notificationId = notificationId + EnumNotificationType.NONE.getTypeCode();
        }

        // Non-digits are stripped before parsing. A digit string above 2147483647 makes parseInt
        // throw NumberFormatException, which is not caught here.
        return Integer.parseInt(StringUtil.retrieveOnlyNumbers(notificationId));
    }

    /**
     * Returns null when the account is not stored, and getSummaryText handles that case.
     */
    private ClientAccount getClientAccount(Notification notification, Context context) {
        ClientAccount clientAccountNotification = new ClientAccount(notification.getBranch(), notification.getAccount(), notification.getHolder());
        ClientAccount clientAccount = null;
        try {
            clientAccount = SqliteClientAccountRepository.getSharedInstance(context).search(clientAccountNotification);
        } catch (CouldNotFindException e) {
            // o cliente não existe mas foi criado uma notificaçao recebida
            // teoricamente não é para acontecer mas por prevenção vamos
            // tratar o erro.
        }

        return clientAccount;
    }
 }
