/*
 * Receives GCM push messages, fetches each message's full detail from a server and routes the
 * parsed notification through local storage, broadcasts, the status bar and server status reports.
 * onMessage reads the push code and starts an asynchronous detail request. Its callback passes the
 * JSON to handleJsonResult, which parses it and calls handleNotification. That method branches on
 * whether the notification is already stored, outdated, deleted, tied to an account not saved on
 * the device, or a BB message, and reports status (discarded, expired, received) through
 * NotificationSyncronizeManager. The shared field mDisplayNotification decides whether a status
 * bar entry is shown.
 */
package br.com.bb.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ClientAccountRepository;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.GenericWrappedParser;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.BBUtils;
import br.com.bb.android.api.utils.CalendarUtils;
import br.com.bb.android.api.utils.JsonFactory;
import br.com.bb.android.notifications.BBNotificationDetailAsyncTask;
import br.com.bb.android.notifications.BBNotificationListener;
import br.com.bb.android.notifications.EnumNotificationType;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationDisplayer;
import br.com.bb.android.notifications.NotificationParser;
import br.com.bb.android.notifications.NotificationProtocolExcecutorService;
import br.com.bb.android.notifications.NotificationRegistrationController;
import br.com.bb.android.notifications.NotificationStatusEnum;
import br.com.bb.android.notifications.NotificationsActivity;
import br.com.bb.android.notifications.UtilNotification;
import br.com.bb.android.notifications.bbmensagens.BBMensagensHandler;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.notifications.syncronize.manager.ExpiredNotificationList;
import br.com.bb.android.notifications.syncronize.manager.NotificationErrorMessageEnum;
import br.com.bb.android.notifications.syncronize.manager.NotificationSyncronizeManager;
import br.com.bb.android.notifications.syncronize.manager.NotificationURLFactory;
import br.com.bb.android.notifications.util.BadgeUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Action broadcast instead of NOTIFICATION_ITEM when NotificationsActivity is active, so the
     * open list gets the new item and no status bar entry is made.
     */
    public static final String NOTIFICATION_UPDATE_LIST = "notification_update_list";

    private static final String TAG = GCMIntentService.class.getSimpleName();

    private BBNotificationListener mBBNotificationListener;

    /**
     * Only the write lock is used, only in handleDefaultNotification. Two default notifications
     * handled by this instance are therefore persisted, displayed and reported one at a time.
     */
    private final ReentrantReadWriteLock mReentrantReadWriteLock = new ReentrantReadWriteLock();

    /**
     * Set by the three-argument handleNotification and reset to true by handleJsonResult. Nothing
     * resets it after use, so a false value carries over to later direct calls of the two-argument
     * overload.
     */
    private boolean mDisplayNotification = true;

    /**
     * The sender ID is read from AppParamsConfig under the pushSenderId key once, when the service
     * is built, and handed to GCMBaseIntentService.
     */
    public GCMIntentService() {
        super(AppParamsConfig.getInstance().getParam(
                AppParam.PARAM_PUSH_SENDER_ID.toString()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks Android to recreate the service if its process is killed while
        // started.
        return START_STICKY;
    }

    @Override
    protected void onRegistered(Context context, String deviceId) {
        // The registration ID delivered by GCM is passed to NotificationRegistrationController.
        NotificationRegistrationController registrationController = new NotificationRegistrationController(
                context);
        registrationController.setRegistrationId(deviceId);
    }

    @Override
    protected void onUnregistered(Context context, String arg1) {

    }

    @Override
    protected void onDeletedMessages(Context context, int total) {

    }

    @Override
    public void onError(Context context, String erro) {

    }

    @Override
    protected boolean onRecoverableError(Context context, String erro) {
        // Returning false tells GCMBaseIntentService not to retry after a recoverable error.
        return false;
    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        // When blocked, the message is dropped entirely: no badge flag, no detail request and no
        // rebroadcast.
        if (BBUtils.blockNotification(context)) {
            return;
        }

        // marca a atualizacao da bookmarked preference
        SharedPreferences mySharedPreferences = context
                .getSharedPreferences("bookmarked preference name",
                        Activity.MODE_PRIVATE);
        SharedPreferences.Editor myEditor = mySharedPreferences.edit();
        // commit writes synchronously, so the flag is saved before the detail request and the
        // rebroadcast below.
        myEditor.putBoolean("update_badge", true);
        myEditor.commit();
		// The extra's name is read from config under atributoCodigoDoPush. If the extra is absent
		// this yields null, and handleNotification then does nothing.
		String codigoDaNotificacaoBB = intent.getStringExtra(AppParamsConfig
				.getInstance().getParam(
						AppParam.PARAM_ATRIBUTO_CODIGO_PUSH.toString()));
        handleNotification(context, codigoDaNotificacaoBB);
        // The original push intent is rebroadcast right after the request is started, without
        // waiting for the detail to arrive.
        context.sendBroadcast(intent);
    }

    /**
     * Chama um serviço que retorna o detalhe da notificação.
     */
    public void handleNotification(final Context context, final String notificationCode) {
        if (notificationCode != null) {
            BBNotificationDetailAsyncTask task = new BBNotificationDetailAsyncTask(context,
                    notificationCode, AppParamsConfig.getInstance().getParam(
                    AppParam.PARAM_URL_NOTIFICATION_DETAILS.toString()),
                    new ActionCallback<String, BaseActivity>() {

                        @Override
                        public void updateContextActivity(BaseActivity activity) {

                        }

                        @Override
                        public void actionDone(AsyncResult<String> result) {
                            // On an error result nothing is parsed, stored or reported for this
                            // code.
                            if (!result.containsError()) {
                                handleJsonResult(context, result.getResult(),
                                        notificationCode);
                            }
                        }
                    });
            task.execute();
        }
    }

    /**
     * Trata o json retornado pelo BBNotificationDetailAsyncTask.
     * Caso ele nao possa ser convertido, a flag de status da notificacao será atualizada para "Descartada".
     *
     */
    void handleJsonResult(Context context, String jsonResult, String notificationCode) {
        // Jackson's JsonParseException and JsonMappingException are IOException subclasses, so
        // they must be caught before IOException for this to compile. Every catch only logs and
        // falls through to the discard report below.
        try {
            Notification notification = new NotificationParser().parse(jsonResult);
            // Reset to true so a notification fetched from a push is eligible for the status bar,
            // whatever an earlier three-argument call left behind.
            mDisplayNotification = true;
            handleNotification(context, notification);
            return;
        } catch (JsonParseException e) {
            BBLog.d(TAG, "handleJsonResult", e);
        } catch (JsonMappingException e) {
            BBLog.d(TAG, "handleJsonResult", e);
        } catch (IOException e) {
            BBLog.d(TAG, "handleJsonResult", e);
        } catch (NullPointerException e) {
            BBLog.d(TAG, "handleJsonResult", e);
        }

        // Reached only when parsing threw. The server is told the code was discarded with
        // PARSE_ERROR.
        NotificationSyncronizeManager notificationManager =
                new NotificationSyncronizeManager();
        String updateUrl = NotificationURLFactory.getUrl(NotificationStatusEnum.DESCARTADA);
        Map<String, String> params = UtilNotification.
                createParameterMapToUpdateNotificationStatus(notificationCode, NotificationErrorMessageEnum.PARSE_ERROR);
        notificationManager.updateNotificationStatus(context, updateUrl, params);
    }

    /**
     * Gerencia a notificação, definindo se ela deve ser exibida na barra de notificações.
     *
     * @param notification
     */
    public void handleNotification(Context context, Notification notification, boolean displayNofitication) {
        mDisplayNotification = displayNofitication;
        handleNotification(context, notification);
    }

    /**
     * Gerencia a notificação identificando seu tipo
     *
     * @param notification
     */
    public void handleNotification(Context context, Notification notification) {
        NotificationDAO notificationDao = new NotificationDAO(context);
        // A stored row with the same code sends the notification down the update or remove path,
        // so it is never inserted twice.
        Notification notificationByCode = notificationDao.getByNotificationCode(notification.getNotificationCode());
        if (notificationByCode != null) {
            updateNotificationStatus(context, notification);
        }else if (verifyIfNotificationIsOutdated(notification)){
            BBLog.e("Notification","Push vencido");
            List<Notification> expiredNotificationList = new ArrayList<Notification>();
            expiredNotificationList.add(notification);
            NotificationSyncronizeManager notificationSyncronizeManager = new NotificationSyncronizeManager();
            String urlUpdate = NotificationURLFactory.getUrl(NotificationStatusEnum.EXPIRADA);
            // The single notification is wrapped with the current date so the report carries when
            // expiry was detected.
            Map<String , String > parameters = UtilNotification.createParameterMapToUpdateNotificationStatus(
                    new ExpiredNotificationList(expiredNotificationList, CalendarUtils.getCurrentDate()));

            notificationSyncronizeManager.updateNotificationStatus(context,urlUpdate,parameters);
        } else if (notification.getStatusCode() != NotificationStatusEnum.APAGADA.getStatusCode()) {
            UtilNotification.updateVerifierDigit(notification);
            // Must run before persistence and display: it sets the reception date and the client
            // account ID that tryDisplayNotification requires.
            updateNotificationsState(context, notification);
            try {
                // descarta a notificação de conta que não está salva no aparelho
                ClientAccount clientAccount = new ClientAccount(notification.getBranch(),
                        notification.getAccount(), notification.getHolder());
                // A null search result means the account is not saved: the server is told the
                // notification was discarded with NOT_SAVED_ACCOUNT, and the return skips the
                // badge update. A CouldNotFindException is instead swallowed, and processing goes
                // on.
                if (SqliteClientAccountRepository.getSharedInstance(context).search(clientAccount) == null) {
                    NotificationSyncronizeManager notificationManager =
                            new NotificationSyncronizeManager();
                    String updateUrl = NotificationURLFactory.getUrl(NotificationStatusEnum.DESCARTADA);
                    Map<String, String> params = UtilNotification.
                            createParameterMapToUpdateNotificationStatus(notification.getNotificationCode(),
                                    NotificationErrorMessageEnum.NOT_SAVED_ACCOUNT);
                    notificationManager.updateNotificationStatus(context, updateUrl, params);
                    return;
                }
            } catch (CouldNotFindException e) {
            }
            // For a BB message this method does not call persistNotification or the listener. It
            // always reports RECEBIDA, whereas the default path reports only ENVIADA
            // notifications.
            if (EnumNotificationType.isBBMensagem(notification.getNotificationTypeCode())) {
                BBMensagensHandler bbMensagensHandler = new BBMensagensHandler(context, notification);
                bbMensagensHandler.handle();
                // dispara evento de atualização da tela de notificações para ser exibida a notificação recebida.
				Intent intentNotification = new Intent(
						NotificationProtocolExcecutorService.NOTIFICATION_ITEM);
				intentNotification.putExtra(
						"notification_group_parameter",
						createJsonFromNotification(notification));
				context.sendBroadcast(intentNotification);

                List<String> notificationList = new ArrayList<String>();
                notificationList.add(notification.getNotificationCode());
                NotificationSyncronizeManager notificationManager =
                        new NotificationSyncronizeManager();
                String updateUrl = NotificationURLFactory.getUrl(NotificationStatusEnum.RECEBIDA);
                Map<String, String> params = UtilNotification.
                        createParameterMapToUpdateNotificationStatus(notificationList);
                notificationManager.updateNotificationStatus(context, updateUrl, params);
            } else {
                handleDefaultNotification(notification, context);
            }
            // Runs after either branch but not after the unsaved-account return above.
            BadgeUtils.updateBadge(context);
        }
    }

    /**
     * Atualiza uma notificação já persistida, removendo-a do banco se estiver vencida ou apagada.
     * 
     * @param notification
     */
    private void updateNotificationStatus(Context context , Notification notification) {
        NotificationDAO notificationDao = new NotificationDAO(context);
        Notification notificationById = notificationDao.searchByNotificationCode(notification);
        // Outdated or deleted notifications lose their stored row. Otherwise the stored row's id
        // is copied into the incoming object, so updateViewedAction writes to that existing row.
        if (verifyIfNotificationIsOutdated(notification)
                || (notification.getStatusCode() == NotificationStatusEnum.APAGADA
						.getStatusCode())) {
            notificationDao.delete(notificationById.getId());
        } else {
            notification.setId(notificationById.getId());
            notificationDao.updateViewedAction(notification);
        }
        // Both branches refresh the screens and the badge and remove the status bar entry, using
        // the stored copy.
        notifyNotificationsUpdate(context);
        BadgeUtils.updateBadge(context);


        // remove a notificacao da barra de notificacoes
        NotificationDisplayer.getInstance().removeNotificationFromDisplay(notificationById,context);

    }

    /**
     * Dispara evento de atualização das notificações.
     */
    private void notifyNotificationsUpdate(Context context) {
        // The list stays empty, so the broadcast carries the JSON of an empty list and serves only
        // as a refresh signal.
        List<Notification> notificationList = new ArrayList<Notification>();

        // dispara evento de atualização da tela de notificações.
        Intent intentNotification = new Intent(
        		NotificationProtocolExcecutorService.NOTIFICATION_ITEM);
        intentNotification.putExtra(
        		"notification_group_parameter",
                createJsonFromNotification(notificationList));
        context.sendBroadcast(intentNotification);
    }

    /**
     * Trata uma notificação genérica
     *
     * @param notification Notificação recebida
     * @param context      Contexto
     */
    private void handleDefaultNotification(Notification notification, Context context) {
        // The unlock sits in finally so an exception cannot leave the lock held.
        mReentrantReadWriteLock.writeLock().lock();
        try {
            if (notification != null) {
                // Persisting comes first because tryDisplayNotification shows nothing unless the
                // notification has a positive row id.
                persistNotification(context, notification);
                tryDisplayNotification(context, notification);
                // The listener receives a one-element list, the same shape the broadcasts carry.
                if (getBBNotificationListener() != null) {
                    List<Notification> notficationList = new ArrayList<Notification>();
                    notficationList.add(notification);
                    mBBNotificationListener.onReceiveNotification(notficationList);
                }
                // Only ENVIADA notifications are reported as received. One arriving in another
                // status is still stored and displayed but not reported.
                if (notification.getStatusCode() == NotificationStatusEnum.ENVIADA
                        .getStatusCode()) {
                    List<String> notificationList = new ArrayList<String>();
                    notificationList.add(notification.getNotificationCode());
                    NotificationSyncronizeManager notificationManager =
                            new NotificationSyncronizeManager();
                    String updateUrl = NotificationURLFactory.getUrl(NotificationStatusEnum.RECEBIDA);
                    Map<String, String> params = UtilNotification.
                            createParameterMapToUpdateNotificationStatus(notificationList);
                    notificationManager.updateNotificationStatus(context, updateUrl, params);
                }
            }
        } catch (Exception e) {
            BBLog.e(TAG, "handleJsonResult", e);
        } finally {
            mReentrantReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Tenta exibir a notificação localmente, caso ela deva ser exibida na barra de notificações
     * e não esteja lida.
     *
     * @param context      Contexto
     * @param notification Notificação que será exibida localmente.
     */
    private void tryDisplayNotification(Context context, Notification notification) {
        if ((notification.displayNotificationBar()) && (!notification.isViewed())) {
            String jSonNotification = createJsonFromNotification(notification);
            // The row id must be positive and the account id present, meaning the insert gave the
            // notification a row id and an account was matched; otherwise nothing is broadcast or
            // displayed.
            if (notification.getId() > 0 && notification.getClientAccountId() != null
                    && !notification.getClientAccountId().isEmpty()) {
                // While NotificationsActivity is active, only NOTIFICATION_UPDATE_LIST is sent.
                // Otherwise NOTIFICATION_ITEM is sent, plus a status bar entry when
                // mDisplayNotification is true.
                if (NotificationsActivity.isActive()) {
                    Intent intentNotification = new Intent(NOTIFICATION_UPDATE_LIST);
                    intentNotification.putExtra(
                            "notification_group_parameter",
                            jSonNotification);
                    context.sendBroadcast(intentNotification);
                } else {// dispara evento de atualização da tela principal para setar a nova
                    // notificação.
                    Intent intentNotification = new Intent(
                            NotificationProtocolExcecutorService.NOTIFICATION_ITEM);
                    intentNotification.putExtra(
                            "notification_group_parameter",
                            jSonNotification);
                    context.sendBroadcast(intentNotification);
                    if (mDisplayNotification) {
                        NotificationDisplayer.getInstance().displayNotification(notification,
                                context);
                    }
                }
            }
        }
    }

    /**
     * Cria um json a partir da transformação de uma notificação para uma lista de notificações
     *
     * @param notification
     * @return Representação em json da notificação passada.
     */
    public static String createJsonFromNotification(Notification notification) {
        // Even one notification is sent as a list, so receivers always parse the list form read by
        // getNotificationListFromJson.
        List<Notification> notificationList = new ArrayList<Notification>();
        notificationList.add(notification);
        return createJsonFromNotification(notificationList);
    }

    /**
     * Cria um json a partir de uma lista de notificações.
     *
     * @param notificationList
     * @return Representação em json da lista, ou vazio em caso de erro.
     */
    public static String createJsonFromNotification(List<Notification> notificationList) {
        JsonFactory<List<Notification>> jsonFactory = new JsonFactory<List<Notification>>();
        String jSonNotification = "";
        try {
            jSonNotification = jsonFactory.objectToJson(notificationList);
        } catch (IOException e) {
        }
        return jSonNotification;
    }

    /**
     * Converte notificações em um estado json para uma coleção de notificações.
     * 
     * @see #createJsonFromNotification(List)
     */
    public static List<Notification> getNotificationListFromJson(String json) {
        List<Notification> notificationList = null;
        try {
            GenericWrappedParser<Notification> parser = new GenericWrappedParser<Notification>(
                    Notification.class);
            // The anonymous TypeReference keeps the List<Notification> element type at runtime. On
            // IOException the method returns null, so callers must handle null.
            notificationList = parser.parse(json, new TypeReference<List<Notification>>() {});
        } catch (IOException e) {
            BBLog.e(TAG, "Não foi possível converter o json em notificações.");
        }
        return notificationList;
    }

    /**
     * Persiste notificação na base local.
     */
    private void persistNotification(Context context, Notification notification) {
        try {
            NotificationDAO notificationDao = new NotificationDAO(context);
            // Exceptions are logged and not rethrown, so handleDefaultNotification still goes on
            // to display and report.
            notificationDao.insert(notification);
        } catch (Exception e) {
            BBLog.d(TAG, "persistNotification", e);
        }
    }

    /**
     * Define a data de recepção da notificação e a associa a uma conta
     * do usuário, caso exista.
     */
    private void updateNotificationsState(Context context, Notification notification) {
        // The reception date is the device clock at handling time and is set even when the account
        // lookup fails.
        notification.setReceptionDate(new Date());
        try {
            ClientAccountRepository repository = SqliteClientAccountRepository
                    .getSharedInstance(context);
            ClientAccount search = UtilNotification.buildClientAccount(notification);
            ClientAccount accountBD = repository.search(search);
            if (accountBD != null) {
                // The account ID is set only when a stored account matches. Otherwise it stays as
                // parsed, and tryDisplayNotification skips display when it is null or empty.
                notification.setClientAccountId(accountBD.getIdentifier());
            }
        } catch (CouldNotFindException e) {
            BBLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Identifica se uma notificação está <b>Vencida</b>
     * 
     * @param notification
     * @return <code>true</code> se a data máxima de visualização já passou ou o status
     *         da notificação for expirada, <code>false</code> caso contrário
     */
    private boolean verifyIfNotificationIsOutdated(Notification notification) {
        // Max date yesterday gives true. A null max date with status other than EXPIRADA gives
        // false. Status EXPIRADA gives true whatever the date.
        return (null != notification.getMaxVisualizationDate() && notification
                .getMaxVisualizationDate().before(new Date()))
                || (notification.getStatusCode() == NotificationStatusEnum.EXPIRADA.getStatusCode());
    }

    public BBNotificationListener getBBNotificationListener() {
        return mBBNotificationListener;
    }

    public void setBBNotificationListener(BBNotificationListener listener) {
        mBBNotificationListener = listener;
    }

}
