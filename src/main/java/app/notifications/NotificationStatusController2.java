package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.notifications.NotificationStatusController;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import status.PushRegistrationStatus;

/**
 * Push registration status of the logged client (status.PushRegistrationStatus), kept where
 * {@link NotificationStatusController} keeps the device status of each account.
 */
public class NotificationStatusController2 extends NotificationStatusController
        implements br.com.bb.android.reactnative.interfaces.NotificationStatusController {

    private static final String PREFERENCE_PREFIX = "notification_register_device_shared_preferences";
    private static final String STATUS_PREFIX = "notification_register_device_pending";

    public NotificationStatusController2() {
        super(null);
    }

    public NotificationStatusController2(Context context) {
        super(context);
    }

    public PushRegistrationStatus getStatus() {
        return PushRegistrationStatus.fromValue(getNotificationStatus().getTypeCode());
    }

    public void setStatus(int status) {
        saveNotificationStatus(status);
    }

    /**
     * Forgets the status stored for the given account.
     */
    @Override
    public void deleteNotificationStatus(Context context, SegmentedClientAccount clientAccount) {
        if (context == null || clientAccount == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(accountKey(PREFERENCE_PREFIX, clientAccount),
                Context.MODE_PRIVATE);
        prefs.edit().remove(accountKey(STATUS_PREFIX, clientAccount)).commit();
    }

    private static String accountKey(String prefix, SegmentedClientAccount account) {
        return "$$.bb.ntf__" + prefix + account.getClientBranch() + account.getAccountNumber()
                + account.getStringHolder() + account.getStringId() + "__shrprf";
    }
}
