/*
 * Implements the React Native NotificationManager bridge: notification permission requests, status
 * lookups and changes against the server, device registration and opening notification screens.
 * Permission and settings flows register an observer on a BaseActivity under a fixed request code
 * before starting the request, and the static handlers ignore any other code. Server calls run on
 * background tasks and answer through the React Callback with a boolean; when a status change
 * fails, the callback gets the opposite of the requested value. The locally known registration
 * status lives in NotificationStatusStore, which saveNotificationStatus updates and
 * isDeviceEnabled reads.
 */
package app.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.notifications.ExternalNotificationsActivity;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationsActivity;
import br.com.bb.android.reactnative.interfaces.NotificationManager;
import br.com.bb.android.reactnative.nativemodules.BBRNNotificationManager;
import br.com.bb.android.user.configurations.OptionMenuTab;

import com.facebook.react.bridge.Callback;

import java.io.IOException;
import java.util.Calendar;

import logging.Logger;
import parser.ObjectParser;
import app.request.ServiceRequestExecutor;
import session2.ApplicationSession;
import session2.ClientAccount;
import status.PushRegistrationStatus;
import app.notification.NotificationSyncManager;

public class ReactNotificationManager implements NotificationManager {

    /**
     * Read once per instance at construction; RegisterDeviceTask uses the same configured
     * parameter for registration.
     */
    public String statusUrl = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_SITUACAO_NOTIFICACOES.toString());

    /**
     * Installs a new manager and a new NotificationStatusStore as the instances held by
     * BBRNNotificationManager.
     */
    public static void installNotificationManagers() {
        BBRNNotificationManager.setNotificationManager(new ReactNotificationManager());
        BBRNNotificationManager.setNotificationStatusController(new NotificationStatusStore());
    }


    private static void handlePermissionResult(Callback callback, int requestCode, String[] permissions, int[] grantResults) {
        // 9948 is the request code used by requestNotificationPermission; results for any other
        // code belong to other requests and are ignored.
        if (requestCode != 9948) {
            return;
        }

        // Only one permission is requested, so exactly one grant result is expected; an empty
        // array, which Android delivers when the request is interrupted, leaves the callback
        // uninvoked.
        if (grantResults.length == 1 && callback != null) {
            callback.invoke(grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private static void handleSettingsResult(Callback callback, Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != 9947) {
            return;
        }

        // The result code and data are ignored; the callback gets whether POST_NOTIFICATIONS is
        // granted at the moment the user returns from the settings screen.
        callback.invoke(PermissionUtils.checkPermission(context, "android.permission.POST_NOTIFICATIONS"));
    }

    private void synchronizePush(Context context) {
        // The registration task runs asynchronously, so the steps below do not wait for it.
        new RegisterDeviceTask(context, new PushRegistrationCallback(context)).execute();

        ClientAccount account = ApplicationSession.getInstance().getAccount();
        StringBuilder holderBuilder = new StringBuilder();
        // Without a branch the key suffix stays empty, so every such account shares the key
        // lastSynchronizationPush_.
        if (account.getClientBranch() != null) {
            holderBuilder.append(account.getClientBranch());
            holderBuilder.append(account.getAccountNumber());
            holderBuilder.append(account.getStringHolder());
        }
        SharedPreferenceUtils<Integer> shared = new SharedPreferenceUtils<>(Integer.class);

        // DAY_OF_YEAR runs from 1 to 366 and restarts each year, so day 45 of one year and day 45
        // of the next store the same value.
        Integer todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Integer lastSynchronization = shared.getObjectFromSharedPreference(context, "lastSynchronizationPush_" +
                holderBuilder.toString());


        shared.saveOnSharedPreference(context, "lastSynchronizationPush_" +
                holderBuilder.toString(), todayDay);

        NotificationSyncManager syncronizer = new NotificationSyncManager();
        syncronizer.sync(context);
    }

    @Override
    public void clearDisplayerNotification(Context context, Notification notification) {
        // Hands the notification to the show method of the PushNotificationManager singleton.
        PushNotificationManager.getInstance().show(context, notification);
    }

    @Override
    public String getNotificationId(Context context) {
        // May return an empty string on first use, since PushIdStore only starts the Firebase
        // fetch and returns the value already stored.
        return new PushIdStore(context).getInstallationPushId();
    }

    @Override
    public boolean isDeviceEnabled(Activity context) {
        try {
            NotificationStatusStore controller = new NotificationStatusStore(context);
            PushRegistrationStatus status = controller.getStatus();
            // Only the authorized-registration status counts as enabled; any exception, including
            // one from a null status, reports false.
            return status.getValue() == PushRegistrationStatus.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_AUTORIZADO.getValue();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void loadPreviewStatus(Activity context, Callback callback) {

        String url = statusUrl;
        new ParallelAsyncTask<String, Void, PushStatusResponse>() {

            @Override
            protected PushStatusResponse doInBackground(String... params) {
                // Stays null when any of the listed request failures occurs, which onPostExecute
                // turns into false.
                PushStatusResponse status = null;
                ServerRequest request = ServerRequest.createAServerRequest()
                        .requestingOn(params[0])
                        .addingParameter("idDispositivo",
                                AndroidUtil.getDeviceId(context))
                        .withinContext(context);

                ServiceRequestExecutor<PushStatusResponse> executor = new ServiceRequestExecutor<PushStatusResponse>(
                        request, new ObjectParser<>(PushStatusResponse.class),
                        context, "");

                try {
                    executor.execute();
                    status = executor.getResult();
                } catch (NetworkOutOfRangeException | IOException
                        | ResponseWithErrorException | CouldNotDecompressResponseException
                        | MessageErrorException | CouldNotCreateHttpConnectionToServerException e) {
                    Logger.errorWithThrowable(OptionMenuTab.class.getSimpleName(), "", e);
                }
                return status;
            }

            @Override
            protected void onPostExecute(PushStatusResponse result) {
                // True only for preview status 5 or 7; a null response or any other value gives
                // false.
                callback.invoke(result != null && (result.getPreviewStatus() == 5 || result.getPreviewStatus() == 7));

            }

        }.execute(url);

    }


    @Override
    public void registerDeviceNotification(Context context) {
        synchronizePush(context);
    }

    @Override
    public void requestNotificationPermission(Activity activity, Callback callback) {
        // Below API 33 notifications need no runtime permission, so that path and an already
        // granted permission both report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionUtils.checkPermission(activity, "android.permission.POST_NOTIFICATIONS")) {
                int compileSdkVersion = activity.getApplicationInfo().compileSdkVersion;
                // An app whose compileSdkVersion is below 33 reports false here instead of
                // requesting the permission.
                if (compileSdkVersion < Build.VERSION_CODES.TIRAMISU) {
                    callback.invoke(false);
                    return;
                }

                // Only a BaseActivity can register the result observer, so other activities report
                // false without asking.
                if (!(activity instanceof br.com.bb.android.api.BaseActivity)) {
                    callback.invoke(false);
                    return;
                }

                ((br.com.bb.android.api.BaseActivity) activity).addRequestPermissionResultObserver(9948, (requestCode, permissions, grantResults) -> handlePermissionResult(callback, requestCode, permissions, grantResults));

                // The observer was registered under the same code 9948 first, so the result cannot
                // arrive before something listens for it.
                PermissionUtils.requestPermissions(activity, 9948, "android.permission.POST_NOTIFICATIONS");
                return;
            }
        }

        callback.invoke(true);
    }

    @Override
    public void requestNotificationPermissionOnSettings(Activity activity, Callback callback) {
        // Same BaseActivity requirement; the observer under 9947 is registered before the settings
        // screen is started.
        if (!(activity instanceof br.com.bb.android.api.BaseActivity)) {
            callback.invoke(false);
            return;
        }

        ((br.com.bb.android.api.BaseActivity) activity).addActivityResultObserver(
                9947,  (context, requestCode, resultCode, data) -> handleSettingsResult(callback, context, requestCode, resultCode, data)
        );

        // These strings are the values of Settings.ACTION_APP_NOTIFICATION_SETTINGS and
        // Settings.EXTRA_APP_PACKAGE, which open this app's notification settings.
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        activity.startActivityForResult(intent, 9947);
    }

    @Override
    public void saveNotificationStatus(Activity activity, boolean userStatus, Callback callback) {
        // The on/off choice is made by picking one of two configured URLs.
        String url = AppParamsConfig.getInstance().getParam(userStatus ?
                ParameterKey.PARAM_URL_ALTERAR_NOTIFICACOES_PUSH_SIM.toString() :
                ParameterKey.PARAM_URL_ALTERAR_NOTIFICACOES_PUSH_NAO.toString());

        new ServerRequestTask(activity, url,
                new ActionCallback<String, BaseActivity>() {
                    @Override
                    public void updateContextActivity(BaseActivity newReference) {

                    }

                    @Override
                    public void actionDone(AsyncResult<String> result) {
                        // On success the local status is set to authorized or not authorized to
                        // match, and the callback gets the requested value; on error it gets the
                        // opposite, so a failed request to enable invokes the callback with false.
                        if (!result.containsError()) {
                            new NotificationStatusStore(activity).setStatus((userStatus ?
                                    PushRegistrationStatus.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_AUTORIZADO :
                                    PushRegistrationStatus.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_NAO_AUTORIZADO)
                                    .getValue());
                            callback.invoke(userStatus);
                        } else {
                            callback.invoke(!userStatus);
                        }
                    }
                })
                .execute();
    }


    @Override
    public void savePreviewStatus(Activity activity, boolean newStatus, Callback callback) {
        // A fixed relative path is used rather than a configured parameter, and MessageRequestTask
        // receives newStatus alongside it.
        String previewUrl = "servico/ServicoAlterarAutorizacaoPush/alterarAutorizacao";
        new MessageRequestTask(activity, previewUrl, newStatus,
                new ActionCallback<String, br.com.bb.android.api.BaseActivity>() {
                    @Override
                    public void updateContextActivity(br.com.bb.android.api.BaseActivity newReference) {

                    }

                    @Override
                    public void actionDone(AsyncResult<String> result) {
                        // Same success and error mapping as saveNotificationStatus, but
                        // NotificationStatusStore is not updated.
                        if (!result.containsError()) {
                            callback.invoke(newStatus);
                        } else {
                            callback.invoke(!newStatus);
                        }
                    }
                })
                .execute();
    }

    @Override
    public void showNotification(Context context, Notification notification) {
        Intent intent;
        String msg;
        // Logged-in users get NotificationsActivity and everyone else gets
        // ExternalNotificationsActivity, and each reads the notification code under its own extra
        // key.
        if (ApplicationSession.isLoggedIn()) {
            intent = new Intent(context, NotificationsActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that
            // is not an Activity, which this method may receive.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            msg = "open_notification_param";
        } else {
            intent = new Intent(context, ExternalNotificationsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            msg = "identifier";
        }
        intent.putExtra(msg, notification.getNotificationCode());
        context.startActivity(intent);
    }

    @Override
    public void syncronizeAllNotification(Context context, Callback callback) {
        new NotificationSyncManager().syncNotifications(context, callback);
    }

    @Override
    public void syncronizeStatus(Context ctx, Notification notification, NotificationStatus menu) {
        new NotificationSyncManager().updateNotificationStatus(ctx, notification, menu);
    }

}
