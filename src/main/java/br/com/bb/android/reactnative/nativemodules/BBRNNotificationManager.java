/*
 * Bridges the notification store to JavaScript. Bridge methods read, count, mark, dismiss and
 * insert rows through a new NotificationDao for each DAO call, turn lists into JSON strings, and
 * mostly answer through callbacks whose first argument is an error slot. Display, status sync,
 * permissions, token and preview settings go to a static NotificationManager, and device
 * registration cleanup goes to a static NotificationStatusController; both must be injected
 * through the static setters before any method that uses them runs. Badge totals are recomputed
 * and pushed to JavaScript as device events when the DAO observer fires, when an
 * "update-notification-intent" local broadcast arrives, or when a bulk mark or delete finishes.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import accountstore.DatabaseAccountStore;
import app.notifications.NotificationStatus;
import app.notifications.NotificationType;
import app.notifications2.NotificationDao;
import app.util.NonNullJsonSerializer;

import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.TipoDadoDV11;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;
import br.com.bb.android.reactnative.interfaces.NotificationManager;
import br.com.bb.android.reactnative.interfaces.NotificationStatusController;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import logging.Logger;

import session2.ApplicationSession;
import session2.ClientAccount;

/**
 * Also an Observer: the constructor registers it with NotificationDao, and update() refreshes the
 * badge events and may send the "PasswordCentralNotificationReceived" broadcast.
 */
public class BBRNNotificationManager extends ReactContextBaseJavaModule implements Observer {

    /**
     * Shared by every instance and by the static helpers. It stays null until
     * setNotificationManager runs, so any method that dereferences it throws before then.
     */
    private static NotificationManager notificationManager;
    /**
     * Used only by deleteNotificationDeviceRegisterStatus. It is likewise null until its setter
     * runs.
     */
    private static NotificationStatusController notificationStatusController;
    /**
     * Each module instance has its own receiver, so that exact object can be unregistered in
     * onCatalystInstanceDestroy.
     */
    private UpdateNotificationProtocolHandlerBroadcastReceiver updateNotificationProtocolHandlerBroadcastReceiver = new
            UpdateNotificationProtocolHandlerBroadcastReceiver();

    public BBRNNotificationManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Undone in onCatalystInstanceDestroy. Without that step, LocalBroadcastManager would keep
        // a reference to this module after the bridge goes away.
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(updateNotificationProtocolHandlerBroadcastReceiver, new IntentFilter("update-notification-intent"));
        // Hands this module to NotificationDao's static setObserver. update() below is the
        // Observer callback that drives the badge events and the broadcast.
        NotificationDao.setObserver(this);
    }

    /**
     * An inner, non-static class, so onReceive can reach the enclosing module's
     * sendBadgeUpdateEvent. The intent's contents are ignored.
     */
    public class UpdateNotificationProtocolHandlerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendBadgeUpdateEvent();
        }

    }

    /**
     * Must be called before the bridge invokes any method that uses the manager, including the
     * static helpers at the end of the class.
     */
    public static void setNotificationManager(NotificationManager notificationManager) {
        BBRNNotificationManager.notificationManager = notificationManager;
    }

    public static void setNotificationStatusController(NotificationStatusController notificationStatusController) {
        BBRNNotificationManager.notificationStatusController = notificationStatusController;
    }

    @Override
    public String getName() {
        return "BBRNNotificationManager";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(updateNotificationProtocolHandlerBroadcastReceiver);
    }

    /**
     * No constants are exported; the map is always empty.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        return constants;
    }

    @ReactMethod
    public void openNotification(final String key) {
        // A probe object that carries only the code serves as the lookup key. The stored row found
        // with it, not the probe, is what the manager is asked to show.
        Notification notification = new Notification();
        notification.setNotificationCode(key);
        Notification notificationBanco = createDAO().findNotification(notification);
        notificationManager.showNotification(getContext(), notificationBanco);
    }

    /**
     * Counts only chat-type notifications, and only while a session exists. Without a session, the
     * callback gets the error string and no count.
     */
    @ReactMethod
    public void getNotificationCountWhatsBB(final Callback callback) {
        ClientAccount account = getLoggedClient();
        if (account == null) {
            callback.invoke("Nenhuma conta logada", null);
            return;
        }
        int chatMessagesCount = getChatMessagesCount();
        callback.invoke(null, chatMessagesCount);
    }

    /**
     * No login check is needed here, because getAllMessagesCount falls back to a count over the
     * whole store when nobody is logged in.
     */
    @ReactMethod
    public void getNotificationCountMessages(final Callback callback) {
        int allMessagesCount = getAllMessagesCount(true);
        callback.invoke(null, allMessagesCount);
    }

    @ReactMethod
    public void mockNotifications(final Callback callback) {
        // Inserts one fixed sample notification (code "0", type 13, status 1), then answers with
        // the full notification list as JSON.
        Notification noti = new Notification();
        noti.setStatusCode(1);
        noti.setActionUrl("tela/PushDinamico/entrada?url=tela%2FPushDinamico%2Fentrada%3Fbotao%3DBL%20CARTAO&codigoTipoNotificacao=000013&titulo=Compra%20com%20cartão%20de%20crédito&mensagem=Compra%20TESTE%20NEW%20ELO.%20Cartão%20final%206570.%20RS%20%20250%2C00.%2014%2F06.%2009%3A39.%20Limite%20Disponível%3A%20R%24%20%201.324.%20Caso%20NÃO%20reconheça%20a%20transação%2C%20clique%20no%20botão%20apenas%20se%20quiser%20BLOQUEAR%20o%20cartão.");
        noti.setCreationTimestamp(Calendar.getInstance().getTime());
        noti.setHolder("1");
        noti.setReceptionDate(Calendar.getInstance().getTime());
        noti.setTitle("Fechamento da fatura do cartão de crédito");
        noti.setNotificationTypeCode(13);
        noti.setBranch("7984-7");
        noti.setAccount("4010-0");
        noti.setNotificationCode("0");
        noti.setNotificationMessage("Mensagem 4 Mensagem 3 Mensagem 2 Mensagem 1 Testando salvar notificacao no banco atraves de mock");
        noti.setConfidential(false);
        noti.setNotificationBar(true);
        noti.setNotificationCentral(true);
        // The callback is invoked only after a successful insert and listing. Any exception is
        // swallowed, and nothing is reported back.
        try {
            createDAO().insertNotification(noti);
            callback.invoke(null, listNotifications(false));
        } catch (Exception e) {
        }
    }

    /**
     * Returns the whole store, or only unviewed rows when notViewedOnly is true, as one JSON
     * string. If serialization fails, the string is empty.
     */
    @ReactMethod
    public void getAllNotifications(final boolean notViewedOnly, final Callback callback) {
        callback.invoke(null, listNotifications(notViewedOnly));
    }

    @ReactMethod
    public void getAllNotificationsForAccount(final ReadableMap account, final boolean notViewedOnly, final Callback
            callback) {
        // Holder starts at 1 and is reset to 1 whenever getInt("titularidade") throws, for example
        // when the key is absent or not a number.
        int holder = 1;
        String agencia = account.getString("agencia");
        String conta = account.getString("conta");
        try {
            holder = account.getInt("titularidade");
        } catch (Exception e) {
            holder = 1;
        }
        // Only the text before the first dash is kept, and a check digit is recomputed and
        // appended below. So "1234-5" and "1234" both become "1234-" followed by the computed
        // digit, which is the form the DAO filter receives.
        String branch = agencia.split("-")[0];
        String account1 = conta.split("-")[0];
        // An empty part gets no digit. For example, an agencia of "-5" splits to "" and is passed
        // on as "".
        if (!StringUtil.isEmptyString(branch) && !branch.contains("-")) {
            branch = branch + "-" + TipoDadoDV11.calcularDV11WithX(branch);
        }
        if (!StringUtil.isEmptyString(account1) && !account1.contains("-")) {
            account1 = account1 + "-" + TipoDadoDV11.calcularDV11WithX(account1);
        }
        callback.invoke(null, listNotifications(branch, account1, holder, notViewedOnly));
    }

    /**
     * Marks every stored notification as dismissed through the DAO, then answers with two nulls.
     */
    @ReactMethod
    public void dismissAllNotifications(final Callback callback) {
        createDAO().dismissAll();
        callback.invoke(null, null);
    }

    public void dismissNotification(final String key, final Callback callback) {
        Notification notification = createDAO().findByCode(key);
        notification.setDismissed(true);
        createDAO().updateDismissed(notification);
        callback.invoke(null, null);

    }

    @ReactMethod
    public void deleteNotification(final String key, final Callback callback) {
        // Dismisses the matching row by its id. An unknown key is skipped, and the callback still
        // fires with two nulls.
        Notification notification = createDAO().findByCode(key);
        if (notification != null) {
            createDAO().dismissById(notification.getId());
        }
        callback.invoke(null, null);

    }

    @ReactMethod
    public void deleteAllNotifications(final Callback callback) {
        // Calls the DAO's deleteAll. The callback's second argument is an empty string rather than
        // null.
        createDAO().deleteAll();
        callback.invoke(null, "");
    }

    @ReactMethod
    public void dismissNotificationsByCreationDate(final String creationDate, final Callback callback) {
        createDAO().dismissByDate(creationDate);
        callback.invoke(null, null);
    }

    @ReactMethod
    public void showNotificationManager(Callback callback) {

        // Answers with the chat-type count. A null callback is accepted; the count is still
        // computed but not reported.
        int numMensagens = getChatMessagesCount();

        if (callback != null) {
            callback.invoke(null, numMensagens);
        }
    }

    @ReactMethod
    public void getIsNotificationEnable(Callback callback) {
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(getContext());
        // Invoked with one boolean and no error slot. The value comes from
        // NotificationManagerCompat and is false when the user has blocked notifications for the
        // app.
        callback.invoke(managerCompat.areNotificationsEnabled());
    }

    @ReactMethod
    public void markAsReadSelectedNotifications(ReadableArray keys, Callback callback) {

        // Each key is looked up on its own. Missing or already-viewed rows are skipped, so their
        // status is not synced again.
        for (int i = 0; i < keys.size(); i++) {

            String notificationCode = keys.getString(i);

            Notification notification = new Notification();
            notification.setNotificationCode(notificationCode);
            Notification notificationSalva = this.createDAO().findNotification(notification);

            if (notificationSalva == null || notificationSalva.isViewed()) {
                continue;
            } else {
                // Each newly viewed row is saved as viewed, removed from the status bar, and then
                // synced with status VISUALIZADA.
                notificationSalva.setViewed(true);
                this.createDAO().updateViewed(notificationSalva);
                notificationManager.clearDisplayerNotification(getContext(), notificationSalva);
                notificationManager.syncronizeStatus(getContext(), notificationSalva, NotificationStatus.VISUALIZADA);
            }
        }
        // One badge refresh runs after the whole batch, not once per key. It runs even when every
        // key was skipped.
        sendBadgeUpdateEvent();
        callback.invoke();
    }

    @ReactMethod
    public void deleteSelectedNotifications(ReadableArray keys, Callback callback) {

        // Matching rows are dismissed rather than deleted, cleared from display, and synced as
        // APAGADA. Unknown codes are skipped.
        for (int i = 0; i < keys.size(); i++) {

            String notificationCode = keys.getString(i);

            Notification notificationBanco = this.createDAO().findByCode(notificationCode);
            if (notificationBanco == null) {
                continue;
            }
            this.createDAO().dismiss(notificationBanco);
            notificationManager.clearDisplayerNotification(this.getContext(), notificationBanco);
            notificationManager.syncronizeStatus(this.getContext(), notificationBanco, NotificationStatus.APAGADA);
        }
        sendBadgeUpdateEvent();
        callback.invoke();
    }

    @ReactMethod
    public void getDeviceNotificationToken(Callback callback) {
        // Prefers the application context and falls back to the current activity only when that
        // context is null.
        Context context = getContext() == null ? getCurrentActivity() : getContext();
        if (context == null) {
            // Wrapping null in an array passes one null argument. A bare invoke(null) would hand
            // the varargs method a null array instead.
            callback.invoke(new Object[]{null});
        } else {
            callback.invoke(notificationManager.getNotificationId(context));
        }
    }

    @ReactMethod
    public void getPreVisualizacaoStatus(Callback callback) {
        // The manager both reads the setting and answers the callback; this module adds no result
        // of its own.
        notificationManager.loadPreviewStatus(getCurrentActivity(), callback);

    }

    @ReactMethod
    public void setPreVisualizacaoStatus(boolean status, Callback callback) {
        notificationManager.savePreviewStatus(getCurrentActivity(), status, callback);

    }

    @ReactMethod
    public void saveNotifications(ReadableArray arr, Callback callback) {

        try {

            // The bridge array is mapped to Notification objects by annotation-driven conversion.
            // Each object gets its creation timestamp copied into its reception date before it is
            // inserted.
            List<br.com.bb.android.notifications.Notification> converterJSONParaLista = ReactNativeUtils.convertToTypeListWithAnnotations(arr, br.com.bb.android.notifications.Notification.class);

            for (br.com.bb.android.notifications.Notification notification : converterJSONParaLista) {
                notification.setReceptionDate(notification.getCreationTimestamp());
                this.createDAO().insertNotification(notification);
            }
        } catch (Exception e) {
            // A conversion or insert error is only printed. Rows inserted before the error stay,
            // later rows are skipped, and the callback below still fires with no arguments.
            e.printStackTrace();
        }

        callback.invoke();
    }

    @ReactMethod
    public void setNotificationStatus(Boolean status, Callback callback) {
        notificationManager.saveNotificationStatus(getCurrentActivity(), status, callback);
    }

    @ReactMethod
    public void getNotificationStatus(Callback callback) {
        callback.invoke(notificationManager.isDeviceEnabled(getCurrentActivity()));

    }

    @ReactMethod
    public void markNotitificationsAsGlancedForAccount(ReadableMap info, Callback callback) {
        String conta = info.getString("conta");
        String agencia = info.getString("agencia");
        // All three keys are read as strings, titularidade included. They are passed as conta,
        // agencia, titularidade, with false as the final argument.
        String titularidade = info.getString("titularidade");
        DatabaseAccountStore.setGlanced(getContext(), conta, agencia, titularidade, false);
        callback.invoke();
    }

    @ReactMethod
    public void showNotificationBadge(Callback callback) {


        // Unviewed notifications are checked against every stored logon, not just the logged-in
        // one.
        List<Notification> unviewedNotifications = this.createDAO().getUnviewedNotifications();
        boolean hasNotification = false;
        try {
            List<br.com.bb.android.accountmanager.ClientAccount> allListAccount = AccountStoreHolder.get(getContext()).listLogons();
            for (br.com.bb.android.accountmanager.ClientAccount clientAccount : allListAccount) {
                for (Notification notification : unviewedNotifications) {

                    // A notification matches a logon when its client account id equals the logon's
                    // identifier. It also matches when both getMciPj and getClientPJMCI are
                    // non-null and equal. Because && binds tighter than ||, the null checks apply
                    // only to the second test.
                    boolean removeOnlyWithZeros = clientAccount.getIdentifier().equals
                            (notification
                                    .getClientAccountId())
                            || (notification.getMciPj() != null) && clientAccount.getClientPJMCI() != null
                            && notification
                            .getMciPj().equals(clientAccount.getClientPJMCI());
                    if (removeOnlyWithZeros) {
                        hasNotification = true;
                        // break leaves only the inner loop. The outer loop goes on, but
                        // hasNotification can no longer turn back to false.
                        break;
                    }
                }

            }
        } catch (Exception e) {
            // A failure while listing logons keeps whatever was found so far, and the callback
            // below always fires.
            Logger.info("", "");
        }
        callback.invoke(null, hasNotification);
    }


    /**
     * Answers true only when the logged-in account has at least one unviewed notification and the
     * account store allows the badge.
     */
    @ReactMethod
    public void showNotificationBadgeForLoggedUser(Callback callback) {
        boolean possuiNotificacao = false;
        boolean scrowPopupCheck = ApplicationSession.isLoggedIn();


        List<Notification> unviewedNotifications = this.createDAO().getUnviewedNotifications();
        int numClient = 0;
        try {
            ClientAccount clientAccount = getLoggedClient();
            if (clientAccount == null) {
                scrowPopupCheck = false;

            } else {
                for (Notification notification : unviewedNotifications) {

                    // Both sides go through removeDigit before they are compared, so branch and
                    // account are matched in the same normalized form.
                    if (StringUtil.removeDigit(clientAccount.getClientBranch()).equals(StringUtil.removeDigit(notification.getBranch()))
                            && StringUtil.removeDigit(clientAccount.getAccountNumber()).equals(StringUtil.removeDigit(notification
                            .getAccount()))) {
                        numClient++;
                    }
                }
                // Overwrites the isLoggedIn value read above, so the badge decision rests on
                // shouldShowBadge for the session account.
                scrowPopupCheck = DatabaseAccountStore.shouldShowBadge(this.getContext(), clientAccount.getAccountNumber(), clientAccount
                        .getClientBranch(), clientAccount.getStringHolder());
            }

        } catch (Exception e) {
            Logger.info("", "");
            // Any exception forces false, even if matching notifications were already counted.
            scrowPopupCheck = false;
        }
        // Example: 3 matching notifications with shouldShowBadge false gives false. With 0
        // matches, the result is false whatever the store says.
        if (numClient > 0 && scrowPopupCheck) {
            possuiNotificacao = true;
        } else {
            possuiNotificacao = false;
        }


        if (possuiNotificacao) {
            callback.invoke(null, true);
        } else {
            callback.invoke(null, false);
        }
    }

    @ReactMethod
    public void updateNotificationsFromServer(Callback callback) {
        notificationManager.syncronizeAllNotification(getContext(), callback);
    }

    /**
     * Counts unviewed notifications for the session account. When nobody is logged in, it falls
     * back to countMessages(false) over the whole store.
     */
    private int getAllMessagesCount(boolean apenasNaoVisualizadas) {
        int allMessages = 0;
        ClientAccount clientAccount = getLoggedClient();
        if (clientAccount != null) {

            // Each value keeps only the text before its first dash, so a check digit can be
            // recomputed below. For example, "4010-0" becomes "4010" and then "4010-" plus the
            // computed digit.
            String tempBranch = clientAccount.getAccountNumber().split("-")[0];
            String tempNumber = clientAccount.getClientBranch().split("-")[0];

            // Append the check digit when it is missing
            String branchTemp = tempBranch;
            String numberTempo = tempNumber;
            if (!StringUtil.isEmptyString(tempBranch) && !tempBranch.contains("-")) {
                branchTemp = tempBranch + "-" + TipoDadoDV11.calcularDV11WithX(tempBranch);
            }
            if (!StringUtil.isEmptyString(tempNumber) && !tempNumber.contains("-")) {
                numberTempo = tempNumber + "-" + TipoDadoDV11.calcularDV11WithX(tempNumber);
            }

            allMessages = this.createDAO().countUnviewedForAccount(numberTempo, branchTemp, clientAccount
                    .getStringHolder(), true);
        } else {
            allMessages = this.createDAO().countMessages(false);
        }

        return allMessages;
    }

    /**
     * Counts BB_MENSAGEM notifications for the session account's branch, number and holder, or
     * across all accounts when nobody is logged in.
     */
    private int getChatMessagesCount() {
        int numMensagens = 0;
        ClientAccount clientAccount = getLoggedClient();
        if (clientAccount != null) {

            numMensagens = this.createDAO().countByTypeAndAccount(clientAccount.getClientBranch(), clientAccount
                    .getAccountNumber(), clientAccount.getStringHolder(), NotificationType.BB_MENSAGEM);
        } else {
            numMensagens = this.createDAO().countByType(NotificationType.BB_MENSAGEM);
        }
        return numMensagens;

    }

    /**
     * Pushes three JavaScript events and refreshes the account store's badge count. It is called
     * from the broadcast receiver, the DAO observer and the bulk mark and delete methods.
     */
    private void sendBadgeUpdateEvent() {

        // Both counts are read before the bridge check, so the store is queried even when nothing
        // will be emitted.
        int numAllMensagens = getAllMessagesCount(false);
        int numMensagens = getChatMessagesCount();

        // Emission is skipped whenever there is no active bridge instance.
        if (!getReactApplicationContext().hasActiveCatalystInstance()) {
            return;
        }

        WritableMap map = Arguments.createMap();
        map.putInt("chatCount", numMensagens);

        // UpdateChatCount is emitted with the plain integer count as its payload.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("UpdateChatCount", numMensagens);

        map = Arguments.createMap();
        // The non-chat count is the difference of the two totals. For example, 7 overall and 2
        // chat gives 5.
        map.putInt("notificationCount", numAllMensagens - numMensagens);

        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("UpdateBadgeCount", map);


        // UpdateMessagesScreen carries no payload.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("UpdateMessagesScreen", null);

        // The account store's badge count is refreshed last, after all three events are emitted.
        DatabaseAccountStore.updateBadgeCount(this.getContext());


    }

    /**
     * Every notification change refreshes the badges first. Then it checks whether the payload is
     * a notification that needs a broadcast.
     */
    @Override
    public void update(Observable observable, Object data) {
        sendBadgeUpdateEvent();
        sendNotificationReceivedEvent(data);
    }

    private void sendNotificationReceivedEvent(Object data) {

        // Returns early only when there is no active bridge and the login flag is false. Either
        // condition alone lets the broadcast through, since the broadcast travels via
        // LocalBroadcastManager rather than the bridge.
        if (!getReactApplicationContext().hasActiveCatalystInstance() && !ApplicationSession.loginFlag) {
            return;
        }

        // instanceof already rejects null, so null and non-notification payloads end here.
        if (data != null && data instanceof Notification) {

            Notification notification = (Notification) data;

            int typeCode = notification.getNotificationTypeCode();

            // Only these three type codes produce the broadcast; every other type ends here.
            if (typeCode == 17 || typeCode == 19 || typeCode == 22) {

                WritableMap params = Arguments.createMap();
                params.putString("tokenPush", notification.getNotificationMessage());

                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance
                        (getReactApplicationContext().getApplicationContext());
                // Sent as a local broadcast to the BBRNEventEmitter.NAME action. The event name
                // goes in EVENT_NAME and the notification message goes in the tokenPush extra.
                Intent intent = new Intent(BBRNEventEmitter.NAME);
                intent.putExtra("EVENT_NAME", "PasswordCentralNotificationReceived");
                intent.putExtra("tokenPush", notification.getNotificationMessage());
                localBroadcastManager.sendBroadcast(intent);
            }
        }
    }


    /**
     * Builds a new DAO on every call; no DAO instance is kept on the module.
     */
    private NotificationDao createDAO() {
        return new NotificationDao(this.getContext());
    }

    /**
     * Uses the application context rather than an activity, so DAO and manager calls made through
     * it do not depend on a current activity.
     */
    private Context getContext() {
        return this.getReactApplicationContext().getApplicationContext();
    }

    /**
     * Static entry point for callers that hold only an activity. It depends on the static manager
     * having been set.
     */
    public static String getNotificationId(Activity activity) {
        return notificationManager.getNotificationId(activity);
    }

    /**
     * Filters by branch, account, holder and viewed state, and returns the result as JSON text.
     */
    private String listNotifications(String agencia, String conta, Integer titularidade, boolean apenasNaoVisualizadas) {

        List<Notification> notificationList = this.createDAO().getFilteredNotifications(agencia, conta, titularidade, apenasNaoVisualizadas);
        return convertListToString(notificationList);
    }


    private String listNotifications(boolean apenasNaoVisualizadas) {


        List<Notification> notificationList = this.createDAO().getNotifications(apenasNaoVisualizadas);

        return convertListToString(notificationList);
    }

    private String convertListToString(List<Notification> list) {
        try {
            return new NonNullJsonSerializer<List<Notification>>().toJson(list);
        } catch (IOException e) {
            // An IOException yields an empty string, so JavaScript receives "" instead of a JSON
            // array.
            return "";
        }
    }

    /**
     * Returns null whenever the session reports no login. Callers branch on this to choose between
     * account-scoped and store-wide queries.
     */
    private ClientAccount getLoggedClient() {
        if (ApplicationSession.isLoggedIn()) {
            return ApplicationSession.getInstance().getAccount();
        }
        return null;
    }

    /**
     * Both permission requests pass the current activity and leave answering the callback to the
     * manager.
     */
    @ReactMethod
    public void requestNotificationPermission(final Callback callback) {
        notificationManager.requestNotificationPermission(getCurrentActivity(), callback);
    }

    @ReactMethod
    public void requestNotificationPermissionOnSettings(final Callback callback) {
        notificationManager.requestNotificationPermissionOnSettings(getCurrentActivity(), callback);
    }


    /**
     * Deletes rows older than the given number of months. It resolves true on success and
     * otherwise rejects with the exception message, including when months is null and unboxing
     * throws.
     */
    @ReactMethod
    public void performNotificationCleanup(Integer months, Promise promise) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            // Calendar clamps the day when months are subtracted. For example, going back 1 month
            // from March 31 gives the last day of February, and the cutoff keeps the current time
            // of day.
            cal.add(Calendar.MONTH, -months.intValue());
            this.createDAO().deleteBefore(cal.getTime());
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(BBRNNotificationManager.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * Static, so it runs without a module instance. It uses the account's branch and number
     * exactly as given, with no check digit recomputed.
     */
    public static void clearNotificationsForAccount(Context context, SegmentedClientAccount account) {
        final String branch = account.getClientBranch();
        final String accountNumber = account.getAccountNumber();
        final Integer holder = account.getHolder();
        NotificationDao dao = new NotificationDao(context);
        // Passing false selects every matching row, viewed or not, so each one is cleared from
        // display and dismissed.
        List<Notification> notifications = dao.getFilteredNotifications(branch, accountNumber, holder, false);
        for (int index = 0; index < notifications.size(); index++) {
            Notification notification = notifications.get(index);
            notificationManager.clearDisplayerNotification(context, notification);
            new NotificationDao(context).dismiss(notification);
        }
        // The badge count is refreshed once after the loop, and then the account's device
        // registration status is removed.
        DatabaseAccountStore.updateBadgeCount(context);
        deleteNotificationDeviceRegisterStatus(context, account);
    }

    public static void deleteNotificationDeviceRegisterStatus(Context context, SegmentedClientAccount account) {
        notificationStatusController.deleteNotificationStatus(context, account);
    }

    /**
     * A static pass-through that requires setNotificationManager to have run.
     */
    public static void registerDeviceNotification(Context context) {
        notificationManager.registerDeviceNotification(context);
    }
}
