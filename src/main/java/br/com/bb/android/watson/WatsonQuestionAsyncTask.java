/*
 * Sends a question typed by the user to the Watson conversation service in the background and
 * delivers the parsed WatsonChat to a callback on the UI thread. The request goes to a fixed
 * service path with the question as its only parameter. It includes the account's string id only
 * when a session is logged in. Failures become a JSON_MAPPING error result.
 */
package br.com.bb.android.watson;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.util.parser.JsonResponseParser;

import java.util.HashMap;
import java.util.Map;

import app.request.ServiceRequestExecutor;
import logging.Logger;

import session2.ApplicationSession;

public class WatsonQuestionAsyncTask extends ParallelAsyncTask<Void, Void, GenericAsyncResult<WatsonChat>> {


    /**
     * Relative service path, handed to ServerRequest as is.
     */
    private String WATSON_URL = "servico/ServicoWatson/conversa";
    private String QUESTION_PARAMETER = "pergunta";
    private String mQuestion;
    private Context mContext;
    private ActionCallback<WatsonChat, Activity> mCallback;

    public WatsonQuestionAsyncTask(Context context, String question, ActionCallback<WatsonChat, Activity>
            callback) {
        this.mQuestion = question;
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    protected GenericAsyncResult<WatsonChat> doInBackground(Void... params) {

        Map<String, String> parameters = new HashMap<>();
        parameters.put(QUESTION_PARAMETER, mQuestion);

        ServerRequest serverRequest = ServerRequest.createAServerRequest()
                .requestingOn(WATSON_URL)
                .addingAllParameters(parameters)
                .withinContext(mContext);
        ServiceRequestExecutor<WatsonChat> requestExecutor;

        // A logged-out session passes null where the account id would go.
        if (!ApplicationSession.isLoggedIn()) {
            requestExecutor = new ServiceRequestExecutor<>(serverRequest, new JsonResponseParser<>(
                    WatsonChat.class), mContext, null);
        } else {
            requestExecutor = new ServiceRequestExecutor<>(serverRequest, new JsonResponseParser<>(
                    WatsonChat.class), mContext, ApplicationSession.getInstance().getAccount().getStringId());
        }

        try {
            requestExecutor.execute();
            return new GenericAsyncResult<>(requestExecutor.getResult());
        } catch (Exception e) {
            Logger.error("Watson Fragment", e.getMessage());
            return new GenericAsyncResult<>(AsyncError.JSON_MAPPING);
        }
    }

    @Override
    protected void onPostExecute(GenericAsyncResult<WatsonChat> result) {
        super.onPostExecute(result);

        if (mCallback != null) {
            mCallback.actionDone(result);
        }
    }
}
