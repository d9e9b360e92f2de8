/*
 * Keeps two small values in Android SharedPreferences: a device notification registration status
 * and a login counter. The status is an int stored under notificationDeviceKey in a preference
 * file named by notificationUserPreferenceKey. Both names come from buildNotificationKey when the
 * controller is built, so they follow whichever account is logged in at that moment. All status
 * methods share that same file and key. The login counter has its own file and key, both
 * LOGIN_COUNT, and only advances after init3rdLoginCount has stored 1.
 */
package br.com.bb.android.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.session.SessionClientAccount;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class NotificationStatusController {

    private static String TAG = NotificationStatusController.class.getSimpleName();
    private Context mContext;

    /**
     * Serves as both the preference file name and the int key inside it for the login counter.
     */
    private String LOGIN_COUNT = "login count";

    private String NOTIFICATION_REGISTER_DEVICE_SHARED_PREFERENCE = "notification_register_device_shared_preferences";
    private String NOTIFICATION_REGISTER_DEVICE_PENDING = "notification_register_device_pending";

    /**
     * Field initializers run in declaration order, so the constant strings above are already set
     * when these calls run; the keys are fixed at construction and are not rebuilt if the session
     * changes later.
     */
    private String notificationUserPreferenceKey = buildNotificationKey(NOTIFICATION_REGISTER_DEVICE_SHARED_PREFERENCE);
    private String notificationDeviceKey = buildNotificationKey(NOTIFICATION_REGISTER_DEVICE_PENDING);


    public NotificationStatusController(Context context) {
        this.mContext = context;
    }

    public boolean notificationStatusIsDefined() {

        boolean status = false;

        // An exception while opening or reading the preferences is logged, and the method returns
        // false.
        try {
            // Checks the same key that saveNotificationStatus writes, notificationDeviceKey, in
            // the per-account preference file.
            SharedPreferences prefs = mContext.getSharedPreferences(this.notificationUserPreferenceKey,
                    Context.MODE_PRIVATE);
            if (prefs.contains(this.notificationDeviceKey)) {
                status = true;
            }

        } catch (Exception e) {
            BBLog.e(TAG, ".Notification staus code, error on read shared preference", e);
        }

        return status;
    }

    /**
     * Stores 1 so that incremetLoginCount can start counting; with a null context nothing is
     * stored.
     */
    public void init3rdLoginCount() {   // inicializa o contador de logins
        if (this.mContext != null) {
            this.saveLoginCount(1);
        }
    }

    private void saveLoginCount(int loginCount) {
        if (this.mContext != null) {
            SharedPreferences prefs = this.mContext.getSharedPreferences(
                    this.LOGIN_COUNT, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(this.LOGIN_COUNT, loginCount);
            editor.commit( );
        }
    }

    public int getLoginCount() {
        SharedPreferences prefs = this.mContext.getSharedPreferences(this.LOGIN_COUNT, Context.MODE_PRIVATE);
        // Returns -1 when the counter was never initialized or has been deleted.
        return prefs.getInt(this.LOGIN_COUNT, -1);
    }

    public void deleteLoginCount() {
        SharedPreferences prefs = this.mContext.getSharedPreferences(this.LOGIN_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(this.LOGIN_COUNT);
        editor.commit( );
    }

    public void incremetLoginCount() {

        int loginCount = this.getLoginCount();
        // Only a positive stored count is advanced: a stored 2 becomes 3, but the -1 read for a
        // missing counter is left as it is, so counting waits for init3rdLoginCount.
        if (loginCount > 0) {
            loginCount = loginCount + 1;
            this.saveLoginCount(loginCount);

        }
    }

    public void saveNotificationStatus(int codeNotificationEnum) {
        SharedPreferences prefs = this.mContext.getSharedPreferences(this.notificationUserPreferenceKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(this.notificationDeviceKey, codeNotificationEnum);
        editor.commit( );
    }

    public void deleteNotificationStatus() {
        SharedPreferences prefs = this.mContext.getSharedPreferences(this.notificationUserPreferenceKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(this.notificationDeviceKey);
        editor.commit( );
    }

    public void executeNotificationStatusWarningOperation() {
        EnumDeviceStatusNotification enumNotificationCode = this.getNotificationStatus();
        NotificationRegisterDeviceMessageHandler
                notificationRegisterDeviceMessage = new NotificationRegisterDeviceMessageHandler((BaseFragmentContainerActivity) this.mContext);
        notificationRegisterDeviceMessage.showMessage(new AsyncResultDeviceStatusNotification(enumNotificationCode, null));
    }

    public EnumDeviceStatusNotification getNotificationStatus() {
        SharedPreferences prefs = this.mContext.getSharedPreferences(this.notificationUserPreferenceKey,
                Context.MODE_PRIVATE);
        // A missing entry reads as 0, which goes through EnumDeviceStatusNotification.get like any
        // stored code.
        int codeNotificationEnum = prefs.getInt(this.notificationDeviceKey, 0);
        return EnumDeviceStatusNotification.get(codeNotificationEnum);
    }

    public boolean isServiceAlreadyAccessed() {
        // True once the stored code maps to any constant other than NONE.
        return EnumDeviceStatusNotification.NONE != this.getNotificationStatus();

    }

    private String buildNotificationKey(String NOTIFICATION_REGISTER_DEVICE_SHARED_PREFERENCE) {
        String notificationUserPreferenceKey = "notifications";

        // Without a valid session the result is the fixed string notifications, so the file name
        // and the key inside it are both that string. With a session the argument is placed
        // between a fixed prefix and suffix, together with the account's branch, account number,
        // holder and id, so each account gets its own file and key. If reading the account throws,
        // the bare argument is used instead.
        if (ApplicationSession.isValid()) {
            SessionClientAccount slca = ApplicationSession.getInstance().getLoggedClientAccount();
            notificationUserPreferenceKey = NOTIFICATION_REGISTER_DEVICE_SHARED_PREFERENCE;

            try {
                notificationUserPreferenceKey = "$$.bb.ntf__" + NOTIFICATION_REGISTER_DEVICE_SHARED_PREFERENCE +
                        slca.getClientBranch() +
                        slca.getAccountNumber() +
                        slca.getStringHolder() +
                        slca.getStringId() + "__shrprf";

            } catch (Exception e) {
                BBLog.d(TAG, ".notificationKey", e);
            }
        }
        return notificationUserPreferenceKey;
    }

}
