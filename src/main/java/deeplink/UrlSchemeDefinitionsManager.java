/*
 * Keeps the transaction definitions used by DeepLinkParser as a JSON string in shared preferences,
 * and refreshes it from the server at most once per calendar day. updateIfDue checks the stored
 * date and, when a refresh is due, runs FetchDefinitionsTask. The task's callback serializes the
 * parsed definitions back to JSON, saves that JSON, and then saves the date. loadTransactions
 * reads the cached JSON, falls back to a bundled string resource when nothing is cached, and
 * parses it synchronously. Fetching and loading are independent, so a load never waits for a
 * running fetch.
 */
package deeplink;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.util.parser.JsonResponseParser;

import app.request.ServiceRequestExecutor;
import app.featureflags.FeatureFlags;
import logging.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UrlSchemeDefinitionsManager {

    /**
     * Key for the date of the last successful refresh, written in yyyy-MM-dd form.
     */
    private final  String lastUpdateKey = "LAST_UPDATE_FROM_URL_SCHEME_DEFINITIONS";
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used both as the preferences file name and as the key inside that file.
     */
    private static String definitionsPrefsName = "url scheme definitions";



    /**
     * A refresh is due when no date is stored, when the date cannot be parsed, or once the day
     * after the stored date has begun. Parsing gives midnight of the stored day, one day is added,
     * and the result is compared with now. So a refresh made at any time on one day is not due
     * again until the midnight that starts the next day.
     */
    private boolean isUpdateDue(Context context){

        SharedPreferenceUtils<String> sharedPreferenceUtils = new SharedPreferenceUtils<>(String.class);
        String lastUpdate = sharedPreferenceUtils.getObjectFromSharedPreference(context, lastUpdateKey);
        if (StringUtil.isEmptyString(lastUpdate)) return true;
        try {
            Calendar lastUpdateDate = Calendar.getInstance();
            lastUpdateDate.setTime(dateFormat.parse(lastUpdate));
            Calendar next = Calendar.getInstance();
            lastUpdateDate.add(Calendar.DATE, 1);
            if(lastUpdateDate.compareTo(next) >= 0) return false;

        } catch (ParseException e) { }
        return true;
    }

    /**
     * Returns an empty string when nothing has been saved yet, which makes loadTransactions use
     * the bundled JSON.
     */
    private String loadDefinitionsJson(Context context) {

        return context.getSharedPreferences(definitionsPrefsName, Context.MODE_PRIVATE).getString(definitionsPrefsName,"");

    }

    /**
     * Called only after the JSON is saved, so a failed serialization leaves the date unchanged and
     * the next updateIfDue tries again; commit writes synchronously.
     */
    private void saveLastUpdateDate( Context context) {
        if(context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(lastUpdateKey, Context.MODE_PRIVATE).edit();
        editor.putString(lastUpdateKey, dateFormat.format(new Date()));
        editor.commit();
    }

    private void saveDefinitionsJson(Context context, String json ){
        if(context == null) return;

        SharedPreferences.Editor editor = context.getSharedPreferences(definitionsPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString(definitionsPrefsName, json);
        editor.commit();
    }

    /**
     * Returns nothing, and failures are only logged, so the cached or bundled JSON stays in use.
     */
    private void fetchDefinitions(Context context) {

        FetchDefinitionsTask fetchDefinitionsTask = new FetchDefinitionsTask(context, new ActionCallback<UrlSchemeDefinitions, BaseActivity>() {


            @Override
            public void updateContextActivity(BaseActivity activity) {}

            @Override
            public void actionDone(AsyncResult<UrlSchemeDefinitions> result) {
                // Error results, including the SAFE_MODE and server failures produced by the task,
                // leave the cache untouched.
                if(context == null || result == null || result.containsError()){
                    Logger.error("UrlSchemeDefinitionsManager", "Erro ao atualizar as definições de urlscheme");
                    return;
                }
                try {
                    JsonResponseParser<UrlSchemeDefinitions> urlSchemeDefinitionsParser = new JsonResponseParser<>(UrlSchemeDefinitions.class);
                    // The parsed object is turned back into JSON so the cache holds the same shape
                    // that loadTransactions parses.
                    String json = urlSchemeDefinitionsParser.toJson(result.getResult());
                    saveDefinitionsJson(context, json);
                    saveLastUpdateDate(context);
                }catch (java.io.UncheckedIOException e){
                    Logger.error("UrlSchemeDefinitionsManager", "Problemas ao serializar o novamente as definições de url");
                }
            }
        });
        fetchDefinitionsTask.execute();
    }



    /**
     * Throws IOException when the cached or bundled JSON cannot be parsed; DeepLinkParser catches
     * it.
     */
    public List<TransactionDefinition> loadTransactions(Context context) throws IOException {
        String json = loadDefinitionsJson(context);
        if(StringUtil.isEmptyString(json)){
            json = context.getResources().getString(R.string.url_scheme_defeinitions_json);
        }
        JsonResponseParser<UrlSchemeDefinitions> urlSchemeDefinitionsParser = new JsonResponseParser<>(UrlSchemeDefinitions.class);
        UrlSchemeDefinitions urlSchemeDefinitions = urlSchemeDefinitionsParser.parse(json);
        return urlSchemeDefinitions.getTransactions();
    }

    /**
     * Does nothing unless isUpdateDue is true, so repeated calls on the same day start no request.
     */
    public void updateIfDue(Context context){
        if(isUpdateDue(context)){
            fetchDefinitions(context);
        }
    }



    /**
     * Performs the request in doInBackground and hands the AsyncResult to the callback in
     * onPostExecute.
     */
    private class FetchDefinitionsTask extends ParallelAsyncTask<Void,Void, AsyncResult<UrlSchemeDefinitions>> {

        private Context context;
        private ActionCallback<UrlSchemeDefinitions, BaseActivity> callback;

        private FetchDefinitionsTask(Context context, ActionCallback<UrlSchemeDefinitions, BaseActivity> callback) {
            this.callback = callback;
            this.context = context;
        }

        @Override
        protected AsyncResult<UrlSchemeDefinitions> doInBackground(Void... voids) {
            // When the SAFE_MODE flag is on, no request is made and a FEATURE_UNAVAILABLE error is
            // returned.
            if (FeatureFlags.getInstance().isEnabled("SAFE_MODE"))
                return new GenericAsyncResult<>(AsyncError.FEATURE_UNAVAILABLE);
            ServerRequest request =
                    ServerRequest.createAServerRequest().requestingOn("servico/ServicoUrlScheme/getTransacoes")
                            .withinContext(context);
            ServiceRequestExecutor<UrlSchemeDefinitions> executor = new ServiceRequestExecutor<>(request,
                    new JsonResponseParser<UrlSchemeDefinitions>(UrlSchemeDefinitions.class), context, null);
            // Any exception from the request becomes a SERVER_ERROR result instead of propagating.
            try {
                executor.execute();
                return new GenericAsyncResult<>(executor.getResult());
            } catch (Exception e) {
                return new GenericAsyncResult<>(AsyncError.SERVER_ERROR);
            }
        }

        @Override
        protected void onPostExecute(AsyncResult<UrlSchemeDefinitions> result) {
            super.onPostExecute(result);
            if ( callback != null) callback.actionDone(result);

        }
    }
}
