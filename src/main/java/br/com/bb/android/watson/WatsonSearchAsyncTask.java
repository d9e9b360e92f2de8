/*
 * Runs one search request off the main thread and passes the outcome to a callback when it
 * finishes. doInBackground puts the user's input under the "pergunta" parameter, builds a
 * ServerRequest for the search path and runs it through a ServiceRequestExecutor that parses the
 * JSON reply into WatsonSearchAnswer. The parsed answer, or an error, is wrapped in a
 * GenericAsyncResult. onPostExecute then hands that result to the callback, if one was given.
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

import session2.ApplicationSession;

import logging.Logger;

public class WatsonSearchAsyncTask extends ParallelAsyncTask<Void, Void, GenericAsyncResult<WatsonSearchAnswer>> {


    private String WATSON_SEARCH_URL = "servico/ServicoWatsonMenu/conversa";
    private String INPUT_PARAMENTER = "pergunta";

    private Context mContext;
    private String mInput;
    private ActionCallback<WatsonSearchAnswer, Activity> mCallback;

    public WatsonSearchAsyncTask(Context context, String input, ActionCallback<WatsonSearchAnswer, Activity> callback) {
        mContext = context;
        mInput = input;
        mCallback = callback;
    }

    @Override
    protected GenericAsyncResult<WatsonSearchAnswer> doInBackground(Void... voids) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(INPUT_PARAMENTER,mInput);

        ServerRequest watsonRequest = ServerRequest.createAServerRequest()
                .requestingOn(WATSON_SEARCH_URL)
                .addingAllParameters(parameters)
                .withinContext(mContext);

        ServiceRequestExecutor<WatsonSearchAnswer> executor;

        // Without a logged-in session the executor gets null as the account id; otherwise it gets
        // the current account's string id.
        if(!ApplicationSession.isLoggedIn()){
            executor = new ServiceRequestExecutor<>(watsonRequest, new JsonResponseParser<>(WatsonSearchAnswer.class), mContext, null);
        }else {
            executor = new ServiceRequestExecutor<>(watsonRequest, new JsonResponseParser<>(WatsonSearchAnswer.class), mContext, ApplicationSession.getInstance().getAccount().getStringId());
        }

        // Any exception from executing or reading the result, not only a mapping failure, is
        // logged and reported as AsyncError.JSON_MAPPING, so the callback receives an error result
        // rather than an exception.
        try{
            executor.execute();
            return new GenericAsyncResult<>(executor.getResult());
        }catch (Exception e){
            Logger.error("WatsonSearchAnswer", e.getMessage());
            return new GenericAsyncResult<>(AsyncError.JSON_MAPPING);
        }
    }

    @Override
    protected void onPostExecute(GenericAsyncResult<WatsonSearchAnswer> result) {
        super.onPostExecute(result);
        // A null callback is accepted, and the result is then dropped.
        if(mCallback!=null){
            mCallback.actionDone(result);
        }
    }
}
