/*
 * Stores the server instance returned by the lookup and reports it to crash and analytics tools.
 * On a successful result, actionDone trims the stored instances and inserts the new one. It sets a
 * crash key with the server id when that id is non-empty. When all client details are also
 * non-empty, it records the user account and tracks an access event for the branch, account and
 * path. Failed results are ignored.
 */
package br.com.bb.android.reactnative.logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.serverlogger.ActiveInstance;
import br.com.bb.android.api.serverlogger.ServerLoggerDAO;

import analytics2.EventLogger;
import analytics2.BBAnalytics;

public class ServerInstanceLoggerCallback implements ActionCallback<ActiveInstance, Activity> {

    private Context mContext;
    private String piwikCategory;
    private String clientMCI;
    private String clientBranch;
    private String clientAccount;
    private String path;

    /**
     * Cap passed to ServerLoggerDAO when clearing old entries before each insert.
     */
    private final int MAX_ERROR_MESSAGES_SAVED = 1;

    public ServerInstanceLoggerCallback(Context context) {
        mContext = context;
    }

    public ServerInstanceLoggerCallback(Context context, String clientMCI, String piwikCategory, String clientBranch, String clientAccount, String path) {
        mContext = context;
        this.piwikCategory = piwikCategory;
        this.clientMCI = clientMCI;
        this.clientBranch = clientBranch;
        this.clientAccount = clientAccount;
        this.path = path;
    }


    @Override
    @SuppressLint("SimpleDateFormat")
    public void actionDone(AsyncResult<ActiveInstance> activeInstance) {
        // Without a context the DAOs cannot be created, so nothing is stored or tracked.
        if(mContext == null){
            return;
        }
        if(!activeInstance.containsError()) {
            // Any exception from storage or tracking is swallowed, so this block never throws out
            // of actionDone.
            try {
                new ServerLoggerDAO(mContext).clearOldErrorMessages(MAX_ERROR_MESSAGES_SAVED);
                new ServerLoggerDAO(mContext).insert(activeInstance.getResult());

                if (activeInstance.getResult() != null
                        && !activeInstance.getResult().getServerId().isEmpty()) {

                    EventLogger.setCrashKey("CurrentServerInstance",
                            activeInstance.getResult().getServerId());

                    // Analytics runs only when MCI, account, branch and path are all non-empty.
                    if (!clientMCI.isEmpty() && !clientAccount.isEmpty() && !clientBranch.isEmpty() && !path.isEmpty()) {
                        BBAnalytics.getInstance(mContext)
                                .setUserAccount(clientMCI, clientAccount, clientBranch)
                                .trackAgencyEvent(BBAnalytics.EventCategory.ACCESS.getLabel(),
                                        activeInstance.getResult().getServerId(),
                                        clientBranch, clientAccount, path);
                    }

                }

            } catch (Exception e) {

            }
        }
    }

    @Override
    public void updateContextActivity(Activity context) {

    }

}
