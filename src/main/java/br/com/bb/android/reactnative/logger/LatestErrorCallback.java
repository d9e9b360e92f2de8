/*
 * Records an error entry in local storage once the server instance lookup finishes. actionDone
 * first trims the stored errors. It then fills a LatestError with the server date, time, version,
 * id and locale when the lookup succeeded, or with blanks when it failed. It adds the app version,
 * server domain and context, the current time, the message and the origin, and inserts the entry.
 * isFinished reports whether that insert completed.
 */
package br.com.bb.android.reactnative.logger;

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

    private Context mContext;
    private String mErrorOrigin;
    private String mErrorMessage;
    /**
     * Cap handed to the DAO when clearing old errors before each insert, to limit how many past
     * errors are kept.
     */
    private final int MAX_ERROR_MESSAGES_SAVED = 5;
    /**
     * Set only after the insert has run; stays false if the context was null.
     */
    private boolean finish = false;

    public LatestErrorCallback(Context context, String errorOrigin, String errorMessage) {
        mContext = context;
        mErrorOrigin = errorOrigin;
        mErrorMessage = errorMessage;

    }
    @Override
    public void actionDone(AsyncResult<ActiveInstance> activeInstance) {

        if(mContext == null){
            return;
        }

        LatestErrorDAO dao = new LatestErrorDAO(mContext);
        dao.clearOldErrorMessages(MAX_ERROR_MESSAGES_SAVED);

        LatestError error = new LatestError();
        String locale = "";
        // A failed lookup still yields a record, with empty server fields and an empty locale.
        if(activeInstance.containsError()){
            error.setData("");
            error.setHora("");
            error.setVersaoServer("");
            error.setServerId("");
        }else {
            error.setData(activeInstance.getResult().getDate());
            error.setHora(activeInstance.getResult().getTime());
            error.setVersaoServer(activeInstance.getResult().getVersion());
            error.setServerId(activeInstance.getResult().getServerId());
            locale = activeInstance.getResult().getLocale();
        }
        error.setLocale(locale);
        error.setVersaoApp(AndroidUtil.getAppVersionName(mContext));
        error.setServer(ServerConfig.getInstance().retrieveServerConfiguration().getDomain());
        error.setContext(ServerConfig.getInstance().retrieveServerConfiguration().getContext());

        Date date = new Date();
        // Formats as hour:minute:second - day/month/year on a 24-hour clock in the default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss - dd/MM/yyyy");
        error.setErrorTime(sdf.format(date));

        error.setMensagem(mErrorMessage);
        error.setOrigin(mErrorOrigin);

        new LatestErrorDAO(mContext).insert(error);

        finish = true;
    }

    public boolean isFinished(){
        return finish;
    }

    @Override
    public void updateContextActivity(Activity context) {

    }
}
