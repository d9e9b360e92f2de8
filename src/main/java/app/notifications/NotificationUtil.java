/*
 * Static helpers around a Notification. They build a ClientAccount from its fields, build request
 * parameter maps whose key names are read from AppParamsConfig, rewrite dynamic push action URLs,
 * run simple checks, record a time in shared preferences and append check digits to account and
 * branch. No state is kept between calls, and the URL and formatting methods change the
 * notification passed in.
 */
package app.notifications;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.notification.ErrorCode;
import app.notification.NotificationBatch;
import br.com.bb.android.ParameterKey;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.utils.JsonFactory;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.TipoDadoDV11;
import br.com.bb.android.notifications.Notification;
import logging.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationUtil {

    /**
     * The holder string goes through Integer.parseInt, so a non-numeric holder throws
     * NumberFormatException to the caller.
     */
    public static ClientAccount buildAccount(Notification notification) {

        ClientAccount account = new ClientAccount();
        account.setAccountNumber(notification.getAccount());
        account.setClientBranch(notification.getBranch());
        account.setHolder(Integer.parseInt(notification.getHolder()));
        account.setClientMCI(notification.getMciPf());
        account.setClientPJMCI(notification.getMciPj());

        return account;
    }

    public static Map<String, String> buildParams(String codigoPush) {
        return buildParamsWithCode(codigoPush, ErrorCode.NONE);
    }

    /**
     * The push code always goes under the key configured for PARAM_ATRIBUTO_CODIGO_PUSH; the error
     * code entry is added only when errorCode is not NONE, so buildParams yields a one-entry map.
     */
    @SuppressLint("SimpleDateFormat")
    public static Map<String, String> buildParamsWithCode(String codigoPush, ErrorCode errorCode) {
        Map<String, String> params = new HashMap<>();

        params.put(AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_ATRIBUTO_CODIGO_PUSH.toString()), codigoPush);

        if (errorCode != ErrorCode.NONE) {
            params.put(AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_ATRIBUTO_STATE_ERROR_CODE.toString()), errorCode.getCode() + "");
        }

        return params;
    }

    /**
     * Sends the JSON of the id list as the push code; on IOException it logs and returns an empty
     * map rather than null.
     */
    public static Map<String, String> buildStatusSyncParams(List<String> notificationsId) {

        try {
            String codigoPush = new JsonFactory<>().objectToJson(notificationsId);

            return NotificationUtil.buildParamsWithCode(codigoPush, ErrorCode.NONE);

        } catch (IOException e) {
            Logger.error("NotificationSyncronizeManager", "Unable to syncronize notification status." + e.getMessage());
        }

        return new HashMap<>();
    }

    /**
     * Puts the JSON of the whole batch under the push data key and always sets the state error
     * code to EXPIRED's code; on IOException it logs and returns an empty map.
     */
    public static Map<String, String> buildSyncParams(NotificationBatch batch) {


        try {
            String codigoPush = new JsonFactory<>().objectToJson(batch);

            Map<String, String> params = new HashMap<>();

            params.put(AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_ATRIBUTO_DADOS_PUSH.toString()), codigoPush);
            params.put(AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_ATRIBUTO_STATE_ERROR_CODE.toString()), ErrorCode.EXPIRED.getCode() + "");

            return params;
        } catch (IOException e) {
            Logger.error("NotificationSyncronizeManager", "Unable to syncronize notification status." + e.getMessage());
        }

        return new HashMap<>();
    }

    /**
     * Only URLs starting with "tela/PushDinamico" are rewritten, and only the "mensagem" value
     * (matched case-insensitively) is URL-encoded. For example, "tela/PushDinamico?mensagem=Olá
     * mundo&id=3" becomes "tela/PushDinamico?mensagem=Ol%C3%A1+mundo&id=3", and running it again
     * encodes the message a second time.
     */
    public static void rewritePushUrl(Notification notification) {
        if (!notification.getActionUrl().isEmpty()) {
            if (notification.getActionUrl().startsWith("tela/PushDinamico")) {

                // Limit 2 keeps any later '?' in the query part; the URL must contain a '?'
                // because cleanUrl[1] is read unconditionally.
                String[] cleanUrl = notification.getActionUrl().split("\\?", 2);
                String[] params = cleanUrl[1].split("&");

                StringBuilder urlOK = new StringBuilder(cleanUrl[0] + "?");

                for (String param : params) {

                    // Limit 2 keeps any '=' inside the value, and each parameter needs an '='
                    // because pair[1] is read on every branch.
                    String[] pair = param.split("=", 2);

                    String pairOk;

                    if (pair[0].equalsIgnoreCase("mensagem")) {
                        try {
                            pairOk = pair[0] + "=" + URLEncoder.encode(pair[1], "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            // If UTF-8 is rejected, ISO-8859-1 is tried, and if that also fails
                            // the value is kept unencoded.
                            try {
                                pairOk = pair[0] + "=" + URLEncoder.encode(pair[1], "ISO-8859-1");
                            } catch (UnsupportedEncodingException e1) {
                                pairOk = pair[0] + "=" + pair[1];
                            }
                        }
                    } else {
                        pairOk = pair[0] + "=" + pair[1];
                    }
                    urlOK.append(pairOk);
                    // Each pair is followed by '&', so the substring drops the last one when the
                    // URL is stored.
                    urlOK.append("&");

                }

                //Removendo o & do final
                notification.setActionUrl(urlOK.toString().substring(0, urlOK.length() - 1));
            }
        }
    }

    /**
     * A null notification counts as not a BB message; otherwise the raw type code is compared.
     */
    public static boolean isBbMessage(Notification notification) {
        if (notification == null) {
            return false;
        }

        return notification.getNotificationTypeCode() == NotificationType.BB_MENSAGEM.getCode();
    }

    /**
     * A null notification returns false, so it is not reported as lacking a URL.
     */
    public static boolean hasNoActionUrl(Notification notification) {
        if (notification == null) {
            return false;
        }

        return StringUtil.isEmptyString(notification.getActionUrl());
    }

    public static void saveLastNotificationTime(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("notificationShared", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Stores the current time plus 15 minutes (15 × 60000 ms); commit writes synchronously.
        editor.putLong("notificationLastTime", System.currentTimeMillis() + (15 * 60000));
        editor.commit();
    }

    /**
     * Appends "-" and the DV11 check digit only to values that are non-empty and contain no '-',
     * so repeated calls change nothing. Exceptions are only logged, so the account may end up
     * formatted while the branch is not.
     */
    public static void formatAccountAndBranch(Notification notification) {
        try {
            String accountNumber = notification.getAccount();
            String clientBranch = notification.getBranch();

            if (!StringUtil.isEmptyString(accountNumber) && !accountNumber.contains("-")) {
                notification.setAccount(accountNumber + "-" + TipoDadoDV11.calcularDV11WithX(accountNumber));
            }

            if (!StringUtil.isEmptyString(clientBranch) && !clientBranch.contains("-")) {
                notification.setBranch(clientBranch + "-" + TipoDadoDV11.calcularDV11WithX(clientBranch));
            }

        } catch (Exception e) {
            Logger.debugWithThrowable("Util Notification", "persistNotification", e);
        }
    }

    /**
     * Formats each notification in place; a failure in one is logged inside formatAccountAndBranch
     * and does not stop the loop.
     */
    public static void formatAllAccounts(List<Notification> notifications) {
        for (Notification notification : notifications) {
            formatAccountAndBranch(notification);
        }
    }
}
