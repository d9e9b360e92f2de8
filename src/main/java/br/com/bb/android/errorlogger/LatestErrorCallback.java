/*
 * Callback that records an error in local storage once the server-instance lookup finishes.
 * actionDone prunes stored errors through LatestErrorDAO, then saves a LatestError. The record
 * combines the instance details (empty strings when the lookup failed) with the app version,
 * server domain and context, the current time, and the message and origin given at construction.
 * isFinished lets pollers see whether the record was written.
 */
package br.com.bb.android.errorlogger;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.latesterror.LatestError;
import br.com.bb.android.api.latesterror.persistence.LatestErrorDAO;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.serverlogger.ActiveInstance;
import br.com.bb.android.api.utils.AndroidUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LatestErrorCallback implements ActionCallback<ActiveInstance, Activity> {

    /**
     * Limit handed to the DAO's pruning step before each insert.
     */
    private final int MAX_ERROR_MESSAGES_SAVED = 5;
    private Context mContext;
    private String mErrorOrigin;
    private String mErrorMessage;
    /**
     * Set only after the insert returns; it stays false when the context is null or saving throws.
     */
    private boolean finish = false;

    public LatestErrorCallback(Context context, String errorOrigin, String errorMessage) {
        mContext = context;
        mErrorOrigin = errorOrigin;
        mErrorMessage = errorMessage;
    }

    @Override
    public void actionDone(AsyncResult<ActiveInstance> result) {
        if (mContext != null) {
            LatestErrorDAO latestErrorDAO = new LatestErrorDAO(mContext);
            latestErrorDAO.clearOldErrorMessages(MAX_ERROR_MESSAGES_SAVED);
            LatestError error = new LatestError();
            // On a failed lookup the instance fields are stored as empty strings, so the error
            // itself is still recorded.
            if (result.containsError()) {
                error.setData("");
                error.setHora("");
                error.setVersaoServer("");
                error.setServerId("");
                error.setLocale("");
            } else {
                error.setData(result.getResult().getDate());
                error.setHora(result.getResult().getTime());
                error.setVersaoServer(result.getResult().getVersion());
                error.setServerId(result.getResult().getServerId());
                error.setLocale(result.getResult().getLocale());
            }
            error.setVersaoApp(AndroidUtil.getAppVersionName(mContext));
            error.setServer(ServerConfig.getInstance().retrieveServerConfiguration().getDomain());
            error.setContext(ServerConfig.getInstance().retrieveServerConfiguration().getContext());
            Date date = new Date();
            // The time is formatted as 24-hour hours, minutes and seconds, then day, month and
            // year, using the default locale and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss - dd/MM/yyyy");
            error.setErrorTime(simpleDateFormat.format(date));
            error.setMensagem(mErrorMessage);
            error.setOrigin(mErrorOrigin);
            new LatestErrorDAO(mContext).insert(error);
            finish = true;
        }
    }

    @Override
    public void updateContextActivity(Activity activity) {
        // must do nothing
    }

    public boolean isFinished() {
        return finish;
    }
}
