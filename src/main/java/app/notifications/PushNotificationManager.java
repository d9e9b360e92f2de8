/*
 * Keeps one grouped system notification per account and type. Each unviewed Notification is added
 * to an in-memory list keyed by a numeric group id, and the whole list is redrawn as a single
 * group-summary notification under that id. Because computeGroupId derives the id only from
 * account data and type, the clearing methods recompute the same id for an account and hit the
 * same notification. The singleton's SparseArray is the only state and lasts only as long as the
 * process.
 */
package app.notifications;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import br.com.bb.android.BBFirebaseInstanceIDListenerService;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.utils.JsonFactory;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.notifications.DismissNotificationService;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.reactnative.ExternalCallRouteActivity;
import analytics2.EventLogger;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationManager {

    private static final String TAG = "h";

    /**
     * Created eagerly, so every caller shares the same group lists.
     */
    private static PushNotificationManager instance = new PushNotificationManager();

    /**
     * Maps each group id to the unviewed notifications shown in that group, in arrival order.
     */
    private SparseArray<List<Notification>> notificationsByGroup = new SparseArray<>();

    private PushNotificationManager() {
    }

    public static PushNotificationManager getInstance() {
        return instance;
    }

    /**
     * Cancels the system notification and drops its list, so the next notification for this group
     * starts a fresh list; failures go only to the crash logger.
     */
    private void cancelById(Context context, int id) {

        try {
            NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

            notificationManager.cancel(id);
            notificationsByGroup.remove(id);

        } catch (Exception e) {
            EventLogger.logCrashMessage("Clear Notification By Id Exception");
            EventLogger.recordCrash(e);
        }
    }

    /**
     * The request code is groupId + 10000, which keeps it apart from the same group's content
     * PendingIntent, whose request code is groupId.
     */
    private PendingIntent buildDismissIntent(Context context, int groupId, Notification notification) {
        String notificationOptions = BBFirebaseInstanceIDListenerService.serializeNotification(notification);

        Intent intentDismiss = new Intent(context, DismissNotificationService.class);
        intentDismiss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentDismiss.putExtra("notification_group_parameter", notificationOptions);

        return PendingIntent.getService(context, groupId + 10000, intentDismiss, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds a digit string and parses it as an int. An identifier ending in "12345" gives
     * "9123458", i.e. 9123458, for BB_MENSAGEM and 9123450 for other types. If the chosen value is
     * shorter than five characters, substring throws, the exception is recorded, and the id falls
     * back to 98 or 90.
     */
    private Integer computeGroupId(Context context, ClientAccount account, NotificationType notificationType) {

        StringBuilder idString = new StringBuilder("9");

        try {

            // Tries, in order, the account's own identifier, the stored logon's identifier, the PJ
            // MCI when it is set and not "0", and finally the PF MCI.
            if (account.getIdentifier() != null && !account.getIdentifier().isEmpty()) {
                idString.append(account.getIdentifier().substring(account.getIdentifier().length() - 5, account.getIdentifier().length()));
            } else if (AccountStoreHolder.get(context).findLogon(account) != null) {
                String identifier = AccountStoreHolder.get(context).findLogon(account).getIdentifier();
                idString.append(identifier.substring(identifier.length() - 5));
            } else if (account.getClientPJMCI() != null && !account.getClientPJMCI().isEmpty() && !"0".contentEquals(account.getClientPJMCI())) {
                String cpjmci = account.getClientPJMCI();
                idString.append(cpjmci.substring(cpjmci.length() - 5));
            } else {
                String cpfmci = account.getClientMCI();
                idString.append(cpfmci.substring(cpfmci.length() - 5));
            }

        } catch (CouldNotFindException accountException) {
            Logger.error("ClientNotFound", "client not found");
        } catch (Exception e) {
            EventLogger.recordCrash(e);
        }

        // Only BB_MENSAGEM contributes its code; NONE, PUSH_SILENCIOSO and FACEBANK all end in 0
        // and share one group per account.
        int notificationTypeCode = NotificationType.NONE.getCode();

        if (notificationType == NotificationType.BB_MENSAGEM) {
            notificationTypeCode = notificationType.getCode();
        }

        idString.append(notificationTypeCode);

        return Integer.parseInt(StringUtil.retrieveOnlyNumbers(idString.toString()));
    }

    /**
     * The holder is parsed as an int, so a non-numeric holder throws NumberFormatException out of
     * this method.
     */
    private Integer groupIdFor(Context context, Notification notification) {
        NotificationType type = NotificationType.fromCode(notification.getNotificationTypeCode());

        ClientAccount account = new ClientAccount(notification.getBranch(), notification.getAccount(), Integer.parseInt(notification.getHolder()));

        // The MCI values are copied only when a PJ MCI is present.
        if (notification.getMciPj() != null) {
            account.setClientMCI(notification.getMciPf());
            account.setClientPJMCI(notification.getMciPj());
        }

        return computeGroupId(context, account, type);
    }

    /**
     * Returns the stored logon matching branch, account and holder, or null when the store throws
     * CouldNotFindException.
     */
    private ClientAccount findAccount(Notification notification, Context context) {
        ClientAccount account = null;

        try {
            ClientAccount filter = new ClientAccount(notification.getBranch(), notification.getAccount(), notification.getHolder());

            account = AccountStoreHolder.get(context).findLogon(filter);
        } catch (CouldNotFindException notFound) {
            //Keep null
        }

        return account;
    }

    /**
     * Adds one message per notification with its push text and creation time and an empty sender;
     * the conversation title is left as the summary text.
     */
    private NotificationCompat.MessagingStyle buildMessagingStyle(Context context, List<Notification> notifications) {
        NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle("");

        messagingStyle.setConversationTitle(getAppTitle(context));

        for (Notification notification : notifications) {
            messagingStyle.addMessage(notification.getNotificationMessagePush(), notification.getCreationTimestamp().getTime(), "");
        }

        messagingStyle.setConversationTitle(buildSummaryText(context, notifications));

        return messagingStyle;
    }

    /**
     * Reads the account of the first notification, so the list must not be empty. With a client
     * name, the text is "<name>, " plus the begin string; otherwise it uses the capitalised begin
     * string. Then come the count and the singular or plural ending.
     */
    private String buildSummaryText(Context context, List<Notification> notifications) {
        String summary;

        ClientAccount account = findAccount(notifications.get(0), context);

        if (account != null && !StringUtil.isEmptyString(account.getClientName())) {
            summary = account.getClientName() + ", " + context.getResources().getString(R.string.app_push_summary_begin) + " " + notifications.size() + " ";
        } else {
            summary = context.getResources().getString(R.string.app_push_summary_begin_capitalized) + " " + notifications.size() + " ";
        }

        if (notifications.size() == 1) {

            summary += context.getResources().getString(R.string.app_push_summary_end_singular);

        } else {

            summary += context.getResources().getString(R.string.app_push_summary_end_plural);

        }

        return summary;
    }

    private String getAppTitle(Context context) {
        return context.getResources().getString(R.string.app_full_name);
    }

    /**
     * Registers channel "0" with high importance and posts one summary notification for the whole
     * list under the group id, which replaces the group's previous post. Exceptions are logged and
     * recorded, not rethrown.
     */
    @SuppressLint("ResourceAsColor")
    private void showGroupNotification(Context context, int id, List<Notification> notificationList) {

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = "0";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "bb", NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription("bb");
            notificationChannel.enableVibration(true);

            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder mNotifBuilder;

            Intent intent = new Intent(context, ExternalCallRouteActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("notification_group_parameter", new JsonFactory<List<Notification>>().objectToJson(notificationList));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Using the group id as the request code gives each group its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes its list extra on every redraw.
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mNotifBuilder = new NotificationCompat.Builder(context, channelId);

            mNotifBuilder.setChannelId(channelId);
            mNotifBuilder.setSmallIcon(R.drawable.notificacao_icone_barra);
            mNotifBuilder.setColor(context.getResources().getColor(R.color.bb_bg_blue_color));

            mNotifBuilder.setContentTitle(getAppTitle(context));
            mNotifBuilder.setContentText(buildSummaryText(context, notificationList));
            mNotifBuilder.setNumber(notificationList.size());
            mNotifBuilder.setContentIntent(contentIntent);
            mNotifBuilder.setGroup("bb");
            mNotifBuilder.setGroupSummary(true);
            mNotifBuilder.setVibrate(new long[]{500, 500});

            mNotifBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            mNotifBuilder.setStyle(buildMessagingStyle(context, notificationList));

            // Only the last notification in the list, the most recently added one, goes into the
            // dismiss intent.
            mNotifBuilder.setDeleteIntent(buildDismissIntent(context, id, notificationList.get(notificationList.size() - 1)));

            android.app.Notification grouped;
            grouped = mNotifBuilder.build();

            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            grouped.flags |= android.app.Notification.FLAG_AUTO_CANCEL;

            notificationManager.notify(id, grouped);

        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "displayNotification", e);

            EventLogger.recordCrash(e);
        }
    }

    /**
     * Recomputes the group id and cancels that group's system notification and list.
     */
    public void show(Context context, Notification notification) {
        int groupId = groupIdFor(context, notification);

        cancelById(context, groupId);
    }

    public void clearAll() {
        notificationsByGroup.clear();
    }

    /**
     * Clears both ids an account can have: the BB_MENSAGEM one and the one shared by every other
     * type.
     */
    public void clearAccount(Context context, ClientAccount account) {
        clearByType(context, account, NotificationType.BB_MENSAGEM);
        clearByType(context, account, NotificationType.NONE);
    }

    /**
     * Cancels the notification for the recomputed id, then empties the lists of every group, not
     * only this one.
     */
    public void clearByType(Context context, ClientAccount account, NotificationType notificationType) {

        try {
            Integer groupId = computeGroupId(context, account, notificationType);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.cancel(groupId);

            clearAll();
        } catch (Exception e) {
            EventLogger.logCrashMessage("Clear Notifications Type Exception");
            EventLogger.recordCrash(e);
        }
    }

    /**
     * The account comes from the logon store and may be null, in which case computeGroupId falls
     * back to id 90 or 98.
     */
    public void clearForNotification(Context context, Notification notification) {
        ClientAccount account = findAccount(notification, context);

        clearByType(context, account, NotificationType.fromCode(notification.getNotificationTypeCode()));
    }

    /**
     * Viewed notifications are ignored. The group's list is created on first use, an equal
     * notification already present is not added twice, and the whole list is then redrawn.
     */
    public void addNotification(Notification notification, Context context) {

        if (notification.isViewed()) {
            return;
        }

        int groupId = groupIdFor(context, notification);

        if (notificationsByGroup.get(groupId) == null) {
            notificationsByGroup.append(groupId, new ArrayList<>());
        }

        if (!notificationsByGroup.get(groupId).contains(notification)) {
            notificationsByGroup.get(groupId).add(notification);
        }

        showGroupNotification(context, groupId, notificationsByGroup.get(groupId));
    }
}
