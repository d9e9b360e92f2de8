/*
 * Receives the outcome of device push registration and records it in two places: a problem code in
 * a dedicated preferences file and, through applyResult, the server's registration status in
 * NotificationStatusStore. The context is held weakly and can be swapped through
 * updateContextActivity, and problem-code writes are skipped once it has been collected.
 */
package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.NotificationPermissionHelper;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.notifications.RegistrationProblemEnum;

import java.lang.ref.WeakReference;

import status.PushRegistrationStatus;

/**
 * Stores the registration outcome in its own preferences file and maps the server status onto
 * NotificationStatusStore.
 */
public class PushRegistrationCallback implements ActionCallback<PushRegistrationStatus, BaseActivity> {

    /**
     * The same string serves as the preferences file name and as the int key inside it.
     */
    public static String PREFS_NAME = "push error registration";
    private WeakReference<Context> contextRef;

    private final NotificationStatusStore statusController;

    public PushRegistrationCallback(
            Context context) {
        this.contextRef = new WeakReference<>((context));
        statusController = new NotificationStatusStore(context);
    }

    public static RegistrationProblemEnum getPushStatus(Context context) {
        // Disabled notification permission takes precedence over any stored code, so
        // USER_DISABLED_PUSH is reported even after a successful registration.
        if (!NotificationPermissionHelper.isNotificationEnabled(context)) {
            return RegistrationProblemEnum.USER_DISABLED_PUSH;
        }

        SharedPreferences old = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // When nothing has been stored, the default 0 is passed to RegistrationProblemEnum.get.
        return RegistrationProblemEnum.get(old.getInt(PREFS_NAME, 0));
    }

    private void savePushStatus(RegistrationProblemEnum status) {
        if (contextRef.get() == null) {
            return;
        }

        SharedPreferences old = contextRef.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editUser = old.edit();
        editUser.putInt(PREFS_NAME, status.getType());
        editUser.commit();

    }

    @Override
    public void updateContextActivity(BaseActivity newReference) {
        contextRef = new WeakReference<>(((Context) newReference));
    }

    @Override
    public void actionDone(AsyncResult<PushRegistrationStatus> result) {
        if (result.containsError()) {
            // On error only the problem code is saved; the status in NotificationStatusStore keeps
            // its previous value.
            savePushStatus(RegistrationProblemEnum.NO_PUSH_KEY);
            return;
        }
        savePushStatus(RegistrationProblemEnum.NO_PROBLEM);
        applyResult(result);
    }

    public void applyResult(AsyncResult<PushRegistrationStatus> result) {
        // NONE leaves the stored status unchanged, a forced registration is stored as the
        // authorized status, and every other value is stored as received.
        if (result.getResult() == PushRegistrationStatus.NONE) {
            return;
        }

        if (result.getResult() == PushRegistrationStatus.CADASTRO_PUSH_FORCADO) {
            statusController.setStatus(PushRegistrationStatus.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_AUTORIZADO.getValue());
        } else {
            statusController.setStatus(result.getResult().getValue());
        }
    }
}
