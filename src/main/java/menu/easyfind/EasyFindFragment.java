/*
 * Retained headless fragment that loads the easy-find menu map once in onCreate and delivers it to
 * the host activity through the Listener interface. LoadTask calls onLoadStarted on the UI thread,
 * then in the background reads MenuCache or, for a logged-in session, requests the menu screen
 * from the server and parses it with MenuParser, and finally hands the map to onMenuLoaded. Each
 * step checks listener first, so after onDetach clears it the task does no work and delivers
 * nothing.
 */
package menu.easyfind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import app.request.ServiceRequestExecutor;
import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import logging.Logger;
import session2.ApplicationSession;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class EasyFindFragment extends BaseFragment {

    private Listener listener;
    private LoadTask loadTask;
    private BaseFragment fragment;
    private final String serviceName = "android.responsive.EasyFindService";
    private boolean loaded = false;
    private LinkedHashMap<String, String> menuMap = new LinkedHashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Listener leaves listener null, so LoadTask neither
        // fetches nor delivers.
        try {
            this.listener = (Listener) context;
        } catch (ClassCastException ex) {
            ((BaseFragmentContainerActivity) context).getSearchViewHandler();
            this.listener = null;
        }
    }

    @SuppressLint("ValidFragment")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance means onCreate is not called again on a configuration change, so
        // the load starts once per fragment rather than on each rotation.
        setRetainInstance(true);
        loadTask = new LoadTask();
        loadTask.execute();
        fragment = new BaseFragment() {
        };
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface Listener {

        void onLoadStarted();

        void onMenuLoaded(LinkedHashMap<String, String> cachedMap);
    }

    private class LoadTask extends ParallelAsyncTask<Void, Void, LinkedHashMap<String, String>> {

        private Context context;

        @Override
        protected void onPreExecute() {
            // Reads the activity on the UI thread before the background step, because getActivity
            // can return null later; only the application context is kept.
            context = getActivity().getApplicationContext();
            if (listener != null) {
                listener.onLoadStarted();
            }
        }

        @Override
        protected LinkedHashMap<String, String> doInBackground(Void... voids) {

            LinkedHashMap<String, String> mapResult = null;

            if (listener != null) {

                // A cached map is reused only when it is non-empty, so an earlier empty result
                // triggers a new request.
                if (MenuCache.getInstance().isCached()) {
                    mapResult = MenuCache.getInstance().getCachedMap();
                } else {
                    ServerRequest request = ServerRequest.createAServerRequest()
                            .requestingOn("tela/Menu/acheFacil")
                            .withinContext(context);

                    // Without a logged-in session, mapResult stays null and onPostExecute delivers
                    // nothing.
                    if (ApplicationSession.isLoggedIn()) {
                        ServiceRequestExecutor<Map<String, String>> mapServiceRequestExecutor =
                                new ServiceRequestExecutor<>(request, new MenuParser(), context,
                                        ApplicationSession.getInstance().getAccount().getStringId().toString());

                        // Each exception is logged and swallowed so the result check below still
                        // runs; network-range and connection failures also save an error log
                        // entry, each under its own identification string.
                        try {
                            mapServiceRequestExecutor.execute();
                        } catch (NetworkOutOfRangeException ex) {
                            Logger.error(serviceName, ex.getMessage());
                            ErrorLogController.saveError(context, context.getString(R.string.app_easyfinder_identification),
                                    context.getString(R.string.api_conection_problem));
                        } catch (CouldNotCreateHttpConnectionToServerException ex) {
                            Logger.error(serviceName, ex.getMessage());
                            ErrorLogController.saveError(context, context.getString(R.string.app_pilot_identification),
                                    context.getString(R.string.api_conection_problem));
                        } catch (IOException | ResponseWithErrorException | CouldNotDecompressResponseException ex) {
                            Logger.error(serviceName, ex.getMessage());
                        } catch (MessageErrorException pOex){
                            Logger.error(serviceName, pOex.getMessage());
                        }

                        // A failed request yields an empty map that is delivered but not cached; a
                        // successful result is cast to LinkedHashMap, the map type Jackson builds
                        // by default, and is cached for later loads.
                        if(mapServiceRequestExecutor.getResult() == null){
                            mapResult = new LinkedHashMap<>();
                        }else{
                            mapResult = (LinkedHashMap<String, String>) mapServiceRequestExecutor.getResult();
                            MenuCache.getInstance().setCachedMap(mapResult);
                        }
                    }
                }
            }
            return mapResult;
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, String> stringStringLinkedHashMap) {
            // Checked again because the fragment may have detached while the background step ran.
            if (listener != null) {
                if (stringStringLinkedHashMap != null) {
                    loaded = true;
                    menuMap = stringStringLinkedHashMap;

                    listener.onMenuLoaded(stringStringLinkedHashMap);
                }
            }
        }
    }
}
