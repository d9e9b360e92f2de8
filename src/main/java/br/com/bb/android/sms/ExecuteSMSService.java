/*
 * Asks the server, on a background thread, to send an SMS, then reports completion to the caller's
 * callback. doInBackground builds one ServerRequest from the given parameters and context and
 * sends it through the shared ServerConnector. Any of the five connection or response exceptions
 * is logged and routed to onError. onError sets the mHasErrors flag that onPostExecute reads on
 * the UI thread, so the finish callback runs only after a request that raised none of them.
 */
package br.com.bb.android.sms;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.protocols.ListenSMSProtocolHandler;

import java.util.Map;

public class ExecuteSMSService extends AsyncTask<Void, Void, Void> {

    public static final String TAG = ExecuteSMSService.class.getSimpleName();

    private final String SMS_REQUEST_SERVICE_URL = "servico/ServicoSolicitaSMSLiberacao/solicitaSMS";
    private final String SMS_CONTA_DIGITAL_REQUEST_SERVICE_URL = "servico/ServicoSolicitaSMSLiberacao/solicitaSMSContaDigital";
    private Map<String, String> mParameters;
    private Context mContext;
    private boolean mIsContaDigital;
    /**
     * Set only by onError, and read by onPostExecute to suppress the finish callback.
     */
    private boolean mHasErrors = false;
    private ListenSMSProtocolHandler.OnFinishRequestingSMS mOnFinishRequestingSMS;
    private String mServico;

    /**
     * Without a service path, the request goes to one of the two built-in URLs, chosen by
     * isContaDigital.
     */
    public ExecuteSMSService(Context context,
                             Map<String, String> parameters,
                             boolean isContaDigital,
                             ListenSMSProtocolHandler.OnFinishRequestingSMS onFinishRequestingSMS) {
        mContext = context;
        mParameters = parameters;
        mIsContaDigital = isContaDigital;
        mOnFinishRequestingSMS = onFinishRequestingSMS;
    }

    /**
     * servico replaces the default path only for non-digital accounts; it is ignored when
     * isContaDigital is true.
     */
    public ExecuteSMSService(Context context,
                             Map<String, String> parameters,
                             boolean isContaDigital,
                             String servico,
                             ListenSMSProtocolHandler.OnFinishRequestingSMS onFinishRequestingSMS) {
        mContext = context;
        mParameters = parameters;
        mIsContaDigital = isContaDigital;
        mOnFinishRequestingSMS = onFinishRequestingSMS;
        mServico = servico;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ServerRequest serverRequest;
        // The digital-account flag takes precedence: isContaDigital true with servico set still
        // posts to the digital-account URL. A null or empty servico falls back to the default
        // path.
        if (mIsContaDigital) {
            serverRequest = ServerRequest.createAServerRequest()
                    .requestingOn(SMS_CONTA_DIGITAL_REQUEST_SERVICE_URL)
                    .addingAllParameters(mParameters)
                    .withinContext(mContext);
        } else {
            if (mServico != null && !mServico.isEmpty()) {
                serverRequest = ServerRequest.createAServerRequest()
                        .requestingOn(mServico)
                        .addingAllParameters(mParameters)
                        .withinContext(mContext);
            } else {
                serverRequest = ServerRequest.createAServerRequest()
                        .requestingOn(SMS_REQUEST_SERVICE_URL)
                        .addingAllParameters(mParameters)
                        .withinContext(mContext);
            }
        }
        // The response is discarded; only whether sendRequest throws matters. Every handled
        // failure saves the same connection-problem message to the error log, whatever the
        // exception type.
        try {
            ServerConnector.getInstance().sendRequest(serverRequest);
        } catch (CouldNotCreateHttpConnectionToServerException e) {
            ErrorLogController.saveError(mContext, mContext.getString(R.string.menut_component_name), mContext.getString(R.string.api_conection_problem));
            BBLog.e(ExecuteSMSService.class.getSimpleName(), "", e);
            onError(e);
        } catch (NetworkOutOfRangeException e) {
            ErrorLogController.saveError(mContext, mContext.getString(R.string.menut_component_name), mContext.getString(R.string.api_conection_problem));
            BBLog.e(ExecuteSMSService.class.getSimpleName(), "", e);
            onError(e);
        } catch (ResponseWithErrorException e) {
            ErrorLogController.saveError(mContext, mContext.getString(R.string.menut_component_name), mContext.getString(R.string.api_conection_problem));
            BBLog.e(ExecuteSMSService.class.getSimpleName(), "", e);
            onError(e);
        } catch (MessageErrorException e) {
            BBLog.e(ExecuteSMSService.class.getSimpleName(), "", e);
            ErrorLogController.saveError(mContext, mContext.getString(R.string.menut_component_name), mContext.getString(R.string.api_conection_problem));
            onError(e);
        } catch (CouldNotDecompressResponseException e) {
            ErrorLogController.saveError(mContext, mContext.getString(R.string.menut_component_name), mContext.getString(R.string.api_conection_problem));
            BBLog.e(ExecuteSMSService.class.getSimpleName(), "", e);
            onError(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // On error the callback is never called, so the caller learns of the failure only through
        // the toast shown by onError.
        if (!mHasErrors)
            mOnFinishRequestingSMS.finish();
    }

    /**
     * Runs on the background thread. The cast means mContext must be a BaseActivity, and the toast
     * with the exception's own message is posted to its UI thread.
     */
    private void onError(final Exception e) {
        mHasErrors = true;
        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
