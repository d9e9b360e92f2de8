/*
 * Keeps the list of URL-scheme transactions current. requestUrlSchemeUpdate fetches the list from
 * the server on a background task, serializes the parsed result back to a string and saves it in
 * SharedPreferences. getTransactionList parses that saved string, or a bundled string resource
 * when nothing is saved, and returns its transactions. The saved preference entry is the only
 * state the two paths share.
 */
package br.com.bb.android.urlscheme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.GenericUnwrappedParser;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.servicemanager.ServiceManager;

import java.io.IOException;
import java.util.List;

public class UrlSchemeDefinitionsManager {

    /**
     * Used both as the preferences file name and as the key inside that file.
     */
    private static String URL_SCHEME_DEFINITIONS = "url scheme definitions";

    /**
     * Fire-and-forget: nothing is returned, and failures are only logged, leaving any earlier
     * saved definitions in place.
     */
    public void requestUrlSchemeUpdate(final Context context){
        new UrlSchemeDefinitionsAsyncTask(context, new ActionCallback<TransactionList, BaseActivity>() {
            @Override
            public void updateContextActivity(BaseActivity activity) {}

            @Override
            public void actionDone(AsyncResult<TransactionList> asyncResult) {

                // Saves only a successful result, and only when there is a live context. An error
                // result, a null result or a serialization failure is logged and keeps the old
                // definitions.
                if (context != null && asyncResult != null && !asyncResult.containsError() ) {
                    try {
                        persistUrlSchemeDefinitions(context, new GenericUnwrappedParser<>(TransactionList.class)
                                .serialize(asyncResult.getResult()));
                    }catch (IOException e){
                        BBLog.e("UrlSchemeDefinitionsManager", "Problemas ao serializar o novamente as definições de url");
                    }
                }else {
                    BBLog.e("UrlSchemeDefinitionsManager", "Erro ao atualizar as definições de urlscheme");
                }

            }
        }).execute();
    }

    /**
     * An empty string, which loadDefinitions returns when nothing was saved, selects the bundled
     * resource. The IOException in the signature can only come from parsing.
     */
    public List<Transaction> getTransactionList(Context context) throws IOException{
        String urlSchemeDefinitions = loadDefinitions(context);
        if(StringUtil.isEmptyString(urlSchemeDefinitions)){
            urlSchemeDefinitions = context.getResources().getString(R.string.url_scheme_defeinitions_json);
        }
        TransactionList transactionList = new GenericUnwrappedParser<>(TransactionList.class).parse(urlSchemeDefinitions);
        return transactionList.getTransactions();
    }

    /**
     * commit writes synchronously. This runs from actionDone, which onPostExecute calls on the
     * main thread.
     */
    private void persistUrlSchemeDefinitions(Context context, String fileConent) {
        if(context != null) {
            SharedPreferences prefs = context.getSharedPreferences(URL_SCHEME_DEFINITIONS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(URL_SCHEME_DEFINITIONS, fileConent);
            editor.commit();
        }
    }

    private String loadDefinitions(Context context){
        SharedPreferences prefs = context.getSharedPreferences(URL_SCHEME_DEFINITIONS, Context.MODE_PRIVATE);
        return prefs.getString(URL_SCHEME_DEFINITIONS, "");
    }

    /**
     * An inner class, so each task holds a reference to its manager as well as the context.
     */
    private class UrlSchemeDefinitionsAsyncTask extends AsyncTask<Void, Void, AsyncResult<TransactionList>>{

        private ActionCallback<TransactionList, BaseActivity> mActionCallback;
        private Context mContext;

        private UrlSchemeDefinitionsAsyncTask(Context context, ActionCallback<TransactionList, BaseActivity> actionCallback) {
            this.mActionCallback = actionCallback;
            this.mContext = context;
        }

        /**
         * Runs on a worker thread. Any exception from the request or from getResult becomes a
         * SERVER_ERROR result, so the callback always receives an AsyncResult.
         */
        @Override
        protected AsyncResult<TransactionList> doInBackground(Void... params) {
            ServerRequest serverRequest = ServerRequest.createAServerRequest()
                    .requestingOn("servico/ServicoUrlScheme/getTransacoes").withinContext(mContext);
            ServiceManager<TransactionList> smInstance = new ServiceManager<>(serverRequest, new GenericUnwrappedParser<>(TransactionList.class), mContext, null);
            AsyncResult<TransactionList> result;
            try {
                smInstance.execute();
                result = new GenericAsyncResult<>(smInstance.getResult());
            }catch (Exception e){
                result = new GenericAsyncResult<>(AsyncError.SERVER_ERROR);
            }
            return result;
        }

        /**
         * Called on the main thread after doInBackground. A null callback means the result is
         * dropped.
         */
        @Override
        protected void onPostExecute(AsyncResult<TransactionList> result) {
            super.onPostExecute(result);
            if (mActionCallback != null) mActionCallback.actionDone(result);
        }
    };

}
