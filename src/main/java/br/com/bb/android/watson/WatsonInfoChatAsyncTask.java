/*
 * Fetches, in the background, the follow-up chat behind an info item of a Watson answer, and
 * passes the parsed WatsonChat to a callback on the UI thread. doInBackground gathers the item's
 * name, code target and position, plus the input of the chat the item belongs to. It takes the
 * request path from the item's action and sends the request with the account id when a session is
 * logged in. Failures come back as a JSON_MAPPING error result rather than as an exception.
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

public class WatsonInfoChatAsyncTask extends ParallelAsyncTask<Void, Void, GenericAsyncResult<WatsonChat>> {

    /**
     * Needs a root chat and content to be set, since the request reads the root chat's input, the
     * code target and the action.
     */
    private WatsonMessageItemFromServer mWatsonMessageItemFromServer;
    private Context mContext;
    private ActionCallback<WatsonChat, Activity> mCallback;
    private String SERVER_PARAMETER_NAME = "name";
    private String SERVER_PARAMETER_INPUT = "input";
    private String SERVER_PARAMETER_CODTARGET = "codTarget";
    private String SERVER_PARAMETER_POSITION = "position";

    public WatsonInfoChatAsyncTask(Context context, WatsonMessageItemFromServer watsonMessageItemFromUser,
                                   ActionCallback<WatsonChat, Activity> callback) {
        this.mWatsonMessageItemFromServer = watsonMessageItemFromUser;
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    protected GenericAsyncResult<WatsonChat> doInBackground(Void... params) {
        Map<String, String> parameters = new HashMap<>();

        parameters.put(SERVER_PARAMETER_NAME, mWatsonMessageItemFromServer.getName());
        parameters.put(SERVER_PARAMETER_INPUT, mWatsonMessageItemFromServer.getRootWatsonChat().getInput());
        parameters.put(SERVER_PARAMETER_CODTARGET, mWatsonMessageItemFromServer.getCodTarget());
        parameters.put(SERVER_PARAMETER_POSITION, "" + mWatsonMessageItemFromServer.getPosition());

        // The action is expected to carry the watson:infoChat: prefix. Splitting on it leaves an
        // empty first element and the request path second, so "watson:infoChat:a/b" gives ["",
        // "a/b"].
        String[] actionStringWatsonInfo = mWatsonMessageItemFromServer.getAction().split(
                "watson:infoChat:");

        String url = actionStringWatsonInfo[1];

        ServerRequest serverRequest = ServerRequest.createAServerRequest()
                .requestingOn(url)
                .addingAllParameters(parameters)
                .withinContext(mContext);
        ServiceRequestExecutor<WatsonChat> requestExecutor;

        // When a session is logged in, the account's string id goes to the executor with the
        // request; otherwise null is passed.
        if (!ApplicationSession.isLoggedIn()) {
            requestExecutor = new ServiceRequestExecutor<>(serverRequest, new JsonResponseParser<>(
                    WatsonChat.class),
                    mContext, null);
        } else {
            requestExecutor = new ServiceRequestExecutor<>(serverRequest, new JsonResponseParser<>(
                    WatsonChat.class), mContext,
                    ApplicationSession.getInstance().getAccount().getStringId());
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

        // The callback may be null, in which case the result is discarded.
        if (mCallback != null) {
            mCallback.actionDone(result);
        }
    }
}
