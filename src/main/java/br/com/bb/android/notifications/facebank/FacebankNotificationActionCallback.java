/*
 * Turns a Facebank notification payload, delivered as a JSON string in an AsyncResult, into
 * locally stored notifications. actionDone parses the JSON with FacebankNotificationParser, then
 * persistFacebankNotification handles three groups in order: direct messages, friendship requests
 * and event requests. For each group it appends verifier digits, builds one Notification per entry
 * and records each one. Recording links the notification to a stored ClientAccount when one
 * matches, and inserts it through NotificationDAO only if its code is not yet in the
 * FB_NOTIFICATIONS_RECEIVED preferences. Branch and account come from the logged session at
 * construction time, and the listener is told once after all groups are stored.
 */
package br.com.bb.android.notifications.facebank;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ClientAccountRepository;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.TipoDadoDV11;
import br.com.bb.android.notifications.BBNotificationListener;
import br.com.bb.android.notifications.EnumNotificationType;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.UtilNotification;
import br.com.bb.android.notifications.persistence.NotificationDAO;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FacebankNotificationActionCallback implements ActionCallback<String, BaseActivity> {

    // FIELDS
    private Context mContext;
    /**
     * Called with a null argument after each successfully parsed payload has been persisted.
     */
    private BBNotificationListener mBBNotificationListener;
    /**
     * Branch and account of the logged client, copied into every Notification built here; both
     * stay null when the session was not valid at construction.
     */
    private String mBranch;
    private String mAccount;

    // STATIC INITIALIZERS
    public static final String TAG = FacebankNotificationActionCallback.class.getSimpleName();

    // CONSTRUCTORS

    public FacebankNotificationActionCallback(Context mContext,
                                              BBNotificationListener bbNotificationListener) {
        this.mContext = mContext;
        this.mBBNotificationListener = bbNotificationListener;
        // The session is read once here, so a later login or account change is not seen by this
        // instance.
        if (ApplicationSession.isValid()) {
            this.mBranch = ApplicationSession.getInstance().getLoggedClientAccount().getClientBranch();
            this.mAccount = ApplicationSession.getInstance().getLoggedClientAccount().getAccountNumber();
        }
    }

    /* ------------------------------------------------------------------------
     * INTERFACE METHODS
     * ------------------------------------------------------------------------ */

    @Override
    public void actionDone(AsyncResult<String> facebankNotificationContainerAsyncResult) {
        // A result carrying an error is dropped without persisting anything or calling the
        // listener.
        if (!facebankNotificationContainerAsyncResult.containsError()) {
            try {
                FacebankNotificationParser facebankNotificationParser = new FacebankNotificationParser();
                // Any JSON or I/O failure while parsing skips persistence and the listener call;
                // the stack trace is printed and nothing is rethrown.
                FacebankNotification facebankNotification = facebankNotificationParser.parse(facebankNotificationContainerAsyncResult
                        .getResult());
                persistFacebankNotification(facebankNotification);
                // Runs even when all three groups were null or empty, so the listener hears of
                // every payload that parsed.
                mBBNotificationListener.onReceiveNotification(null);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /* ------------------------------------------------------------------------
     * AUXILIARY METHODS
     * ------------------------------------------------------------------------ */

    private void persistFacebankNotification(FacebankNotification facebankNotification) {
        // A group is handled only if its list is non-null and non-empty, and all records of one
        // group are stored before the next group starts.
        List<FacebankMessageNotification> facebankMessage = facebankNotification
                .getFacebankMessage();
        List<FacebankMessageNotification> friendshipRequest = facebankNotification
                .getFriendshipRequest();
        List<FacebankMessageNotification> eventRequest = facebankNotification
                .getEventRequest();

        if (facebankMessage != null && !facebankMessage.isEmpty()) {
            // Digits are added by changing the entries in place; the returned list holds only the
            // entries whose digit step did not throw.
            facebankNotification.setFacebankMessage(updateVerifierDigit(facebankMessage));
            List<Notification> notifictionList = transformFacebankMessageToDefaultNotification(
                    facebankNotification);
            for (Notification notification : notifictionList) {
                recordToDataBase(notification);
            }

        }
        if (friendshipRequest != null && !friendshipRequest.isEmpty()) {
            // The transform below reads getFriendshipRequest, whose entries were already given
            // their digits in place by updateVerifierDigit.
            facebankNotification.setFacebankMessage(updateVerifierDigit(friendshipRequest));
            List<Notification> notifictionList = transformFriendshipRequestToDefaultNotification(
                    facebankNotification);
            for (Notification notification : notifictionList) {
                recordToDataBase(notification);
            }
        }
        if (eventRequest != null && !eventRequest.isEmpty()) {
            facebankNotification.setFacebankMessage(updateVerifierDigit(eventRequest));
            List<Notification> notifictionList = transformEventRequestToDefaultNotification(
                    facebankNotification);
            for (Notification notification : notifictionList) {
                recordToDataBase(notification);
            }
        }
    }

    /**
     * Appends a hyphen and the value of TipoDadoDV11.calcularDV11WithX to the account and branch
     * of each entry. A value that is empty or already contains a hyphen is left as it is, so a
     * second run adds no second digit. For example an account "12345" becomes "12345-" followed by
     * the computed digit. Entries are modified in place; one whose calculation throws is logged
     * and left out of the returned list, so the result can be shorter than the input.
     */
    private List<FacebankMessageNotification> updateVerifierDigit(
            List<FacebankMessageNotification> facebankMessage) {
        List<FacebankMessageNotification> listFacebank = new ArrayList<FacebankMessageNotification>();
        for (FacebankMessageNotification facebankNotification : facebankMessage) {
            String conta = facebankNotification.getAccount();
            String agencia = facebankNotification.getBranch();

            try {
                if ((!StringUtil.isEmptyString(conta)) && (!conta.contains("-"))) {
                    conta += "-" + TipoDadoDV11.calcularDV11WithX(conta);
                    facebankNotification.setAccount(conta);
                }
                if ((!StringUtil.isEmptyString(agencia)) && (!agencia.contains("-"))) {
                    agencia += "-" + TipoDadoDV11.calcularDV11WithX(agencia);
                    facebankNotification.setBranch(agencia);
                }
                listFacebank.add(facebankNotification);
            } catch (Exception e) {
                BBLog.d(TAG, "persistNotification", e);
            }
        }
        return listFacebank;
    }

    /**
     * Builds one FACEBANK Notification per direct message: the text is the new-message string
     * resource, a space and the sender nickname, the code is the message id as a string, and the
     * action URL is the message's own action.
     */
    private List<Notification> transformFacebankMessageToDefaultNotification(
            FacebankNotification facebankNotification) {
        List<Notification> notificationList = new ArrayList<Notification>();
        for (FacebankMessageNotification facebankMessage : facebankNotification
                .getFacebankMessage()) {
            Notification notification = new Notification();
            notification.setNotificationTypeCode(EnumNotificationType.FACEBANK
                    .getTypeCode());
            // The current time becomes the maximum visualization date of each notification built
            // here.
            notification.setMaxVisualizationDate(new Date());
            notification.setAccount(mAccount);
            notification.setBranch(mBranch);
            // Holder is fixed to "1", and account and branch come from the session fields, not
            // from the message entry.
            notification.setHolder("1");
            notification.setNotificationMessage(mContext
                    .getString(R.string.app_notification_new_message)
                    + " "
                    + facebankMessage.getNickName());
            notification.setNotificationCode(String.valueOf(facebankMessage
                    .getIdNotification()));
            notification.setActionUrl(facebankMessage.getMessageAction());
            notificationList.add(notification);
        }
        return notificationList;
    }

    /**
     * Same shape as the message transform, but with the friendship string resource and the
     * container-level friendship action URL shared by every request.
     */
    private List<Notification> transformFriendshipRequestToDefaultNotification(
            FacebankNotification facebankNotification) {
        List<Notification> notificationList = new ArrayList<Notification>();
        for (FacebankMessageNotification facebankMessage : facebankNotification
                .getFriendshipRequest()) {
            Notification notification = new Notification();
            notification.setNotificationTypeCode(EnumNotificationType.FACEBANK
                    .getTypeCode());
            notification.setMaxVisualizationDate(new Date());
            notification.setAccount(mAccount);
            notification.setBranch(mBranch);
            notification.setHolder("1");
            notification.setNotificationMessage(mContext
                    .getString(R.string.app_notification_friendship)
                    + " "
                    + facebankMessage.getNickName());
            notification.setNotificationCode(String.valueOf(facebankMessage
                    .getIdNotification()));
            notification.setActionUrl(facebankNotification
                    .getFriendshipRequestAction());
            notificationList.add(notification);
        }
        return notificationList;
    }

    /**
     * Same shape again, using the event string resource and the container-level event action URL
     * shared by every entry.
     */
    private List<Notification> transformEventRequestToDefaultNotification(
            FacebankNotification facebankNotification) {
        List<Notification> notificationList = new ArrayList<Notification>();
        for (FacebankMessageNotification facebankMessage : facebankNotification
                .getEventRequest()) {
            Notification notification = new Notification();
            notification.setNotificationTypeCode(EnumNotificationType.FACEBANK
                    .getTypeCode());

            notification.setMaxVisualizationDate(new Date());
            notification.setAccount(mAccount);
            notification.setBranch(mBranch);
            notification.setHolder("1");
            notification.setNotificationMessage(mContext
                    .getString(R.string.app_notification_event)
                    + " "
                    + facebankMessage.getNickName());
            notification.setNotificationCode(String.valueOf(facebankMessage
                    .getIdNotification()));
            notification.setActionUrl(facebankNotification.getEventAction());
            notificationList.add(notification);
        }
        return notificationList;
    }

    /**
     * Any exception, from the lookup, the insert or the preference write, is logged and swallowed,
     * so one failing notification does not stop the loop in persistFacebankNotification.
     */
    private void recordToDataBase(Notification notification) {
        try {
            // codes already received are kept here so each notification is inserted only once
            SharedPreferences settings = mContext.getSharedPreferences(
                    "FB_NOTIFICATIONS_RECEIVED", Context.MODE_PRIVATE);
            // -1 is returned when the code was never stored, which is what marks the notification
            // as new.
            int value = settings.getInt(notification.getNotificationCode(), -1);

            // Runs before the duplicate check, so reception date and client account are set even
            // on notifications that will not be inserted.
            updateState(mContext, notification);
            NotificationDAO notificationDAO = new NotificationDAO(mContext);
            if (value == -1) {
                notificationDAO.insert(notification);
                SharedPreferences.Editor editor = settings.edit();
                // The stored value is the code parsed as an int; only the key's presence matters
                // to the check above.
                editor.putInt(notification.getNotificationCode(), Integer.valueOf(notification.getNotificationCode()));
                // commit writes synchronously, so the mark is stored before the next notification
                // is checked.
                editor.commit();
            }
        } catch (Exception e) {
            BBLog.d(TAG, "persistNotification", e);
        }


    }

    /**
     * Associa a notificacao ao ClientAccount relacionado, quando existir
     *
     * @param notification {@link Notification}
     */
    private void updateState(Context context, Notification notification) {
        // The reception date is the time of recording.
        notification.setReceptionDate(new Date());
        // Applied before buildClientAccount, so the account search uses the branch and account as
        // this call leaves them.
        UtilNotification.updateVerifierDigit(notification);
        try {
            ClientAccountRepository clientAccountRepository = SqliteClientAccountRepository
                    .getSharedInstance(context);
            ClientAccount clientAccountSearch = UtilNotification
                    .buildClientAccount(notification);
            ClientAccount clientAccount = clientAccountRepository
                    .search(clientAccountSearch);
            // A null result or a CouldNotFindException leaves the client account id unset; the
            // notification is still recorded by the caller.
            if (clientAccount != null) {
                notification.setClientAccountId(clientAccount.getIdentifier());
            }
        } catch (CouldNotFindException e) {
            BBLog.d(TAG, e.getMessage());
        }

    }

    @Override
    public void updateContextActivity(BaseActivity contextActivity) {
        // Later getString and preference lookups use the new activity as their context.
        this.mContext = contextActivity;
    }

}
