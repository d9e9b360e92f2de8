/*
 * Sends the user's relevance vote on a Watson answer to the server in the background and hands the
 * outcome to a callback on the UI thread. The constructor captures the feedback item, the vote and
 * the callback. doInBackground builds the request from the configured feedback URL and the item's
 * fields, and onPostExecute forwards whatever result came back. A failure while executing the
 * request reaches the callback as an error result rather than as a thrown exception.
 */
package br.com.bb.android.watson;

import android.content.Context;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.util.parser.JsonResponseParser;

import java.util.HashMap;
import java.util.Map;

import app.request.ServiceRequestExecutor;
import logging.Logger;

public class WatsonFeedbackAsyncTask extends ParallelAsyncTask<Void, Void, AsyncResult<String>> {

    private final String PARAM_INPUT = "input";
    private final String PARAM_TYPE = "type";
    private final String PARAM_TARGET = "target";
    private final String PARAM_POSITION = "position";
    private final String PARAM_RELEVANT = "relevant";

    private ActionCallback<String, BaseActivity> mActionCallback;
    private Context mContext;
    private WatsonFeedback mWatsonFeedback;
    /**
     * Sent as the relevant parameter: true for a positive vote, false for a negative one.
     */
    private boolean mPositiveFeedback;

    public WatsonFeedbackAsyncTask(Context context, WatsonFeedback feedback, ActionCallback<String,
            BaseActivity> callback, boolean positiveFeedback) {
        this.mWatsonFeedback = feedback;
        this.mContext = context;
        this.mActionCallback = callback;
        this.mPositiveFeedback = positiveFeedback;
    }

    @Override
    protected AsyncResult<String> doInBackground(Void... arg0) {

        // The endpoint is read from the app parameter config on each run rather than fixed, so it
        // follows whatever the config holds when the task executes.
        String url = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_WATSON_FEEDBACK.toString());

        Map<String, String> parameters = new HashMap<>();
        parameters.put(PARAM_INPUT, this.mWatsonFeedback.getInput());
        parameters.put(PARAM_TARGET, this.mWatsonFeedback.getTarget());
        parameters.put(PARAM_TYPE, this.mWatsonFeedback.getType());
        // Position is sent as text, so position 3 becomes "3".
        parameters.put(PARAM_POSITION, "" + this.mWatsonFeedback.getPosition());
        parameters.put(PARAM_RELEVANT, Boolean.toString(this.mPositiveFeedback));

        ServerRequest serverRequest = ServerRequest.createAServerRequest()
                .requestingOn(url)
                .addingAllParameters(parameters)
                .withinContext(this.mContext);
        ServiceRequestExecutor<String> requestExecutor;

        try {
            // The fourth argument is null whether or not a session is logged in, unlike the
            // question and info-chat tasks, which pass the account id when there is one.
            requestExecutor = new ServiceRequestExecutor<String>(serverRequest, new JsonResponseParser<String>
                    (String.class),
                    this.mContext, null);
            requestExecutor.execute();
            return new GenericAsyncResult<>(requestExecutor.getResult());
        } catch (Exception exception) {
            Logger.errorWithThrowable("Watson feedback ParallelAsyncTask", "Error loading...", exception);
            Logger.error("Watson Feedback ParallelAsyncTask", "Error loading...");
            return new GenericAsyncResult<>(AsyncError.NETWORK_OUT_OF_RANGE);
        }
    }

    @Override
    protected void onPostExecute(AsyncResult<String> result) {
        super.onPostExecute(result);

        // A null callback is allowed, and the result is then dropped.
        if (this.mActionCallback != null) {
            this.mActionCallback.actionDone(result);
        }
    }
}
