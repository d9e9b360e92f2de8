package br.com.bb.android.easyfind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.servicemanager.ServiceManager;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Retained fragment that loads the EasyFind map once and reports it to the activity's search view
 * handler.
 */
public class EasyFindService extends BaseFragment {

	/**
	 * Callback interface through which the fragment can report the task's
	 * progress and results back to the Activity.
	 */
	public interface EasyFindTaskCallbacks {
		void onEasyFindPreExecute();

		void onEasyFindProgressUpdate(int percent);

		void onEasyFindCancelled();

		void onEasyFindPostExecute(LinkedHashMap<String, String> mapItens);		
	}

	private EasyFindTaskCallbacks mCallbacks;
	private EasyFindTask mTask;
	private boolean mIsDone = false;
	private LinkedHashMap<String, String> mMapItens = new LinkedHashMap<String, String>();
	private BaseFragment mResultCallback;
	private final String TAG = "android.responsive.EasyFindService";

	/**
	 * Hold a reference to the parent Activity's search view handler so we can
	 * report the task's current progress and results. The Android framework will
	 * pass us a reference to the newly created Activity after each configuration change.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Requires the host to be a BaseFragmentContainerActivity; any other activity throws
		// ClassCastException.
		mCallbacks = ((BaseFragmentContainerActivity) activity).getSearchViewHandler();
	}

	/**
	 * This method will only be called once when the retained Fragment is first
	 * created.
	 */
	@SuppressLint("ValidFragment")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retain this fragment across configuration changes.
		setRetainInstance(true);

		// Create and execute the background task.
		mTask = new EasyFindTask();
		// Started only in onCreate; a retained instance keeps this single task across
		// configuration changes.
		mTask.execute();
		
		mResultCallback = new BaseFragment() {
			public void actionDone(
					AsyncResult<Screen> screen) {
				if (!screen.containsError()) {
					// Uses the activity this retained fragment is currently attached to.
					BaseFragmentContainerActivity baseActivity = (BaseFragmentContainerActivity) EasyFindService.this.getActivity();
					// Skips navigation while the activity is being recreated, and when detached.
					if (baseActivity != null && !baseActivity.isChangingConfigurations()) {
						baseActivity.resetAndStartStackWith(screen.getResult());
					}
				}
			}
		};
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		// Set the callback to null so we won't have leaked it.
		mCallbacks = null;
	}

	/**
	 * A task that performs the asynchronous work.
	 */
	private class EasyFindTask extends AsyncTask<Void, Void, LinkedHashMap<String, String>> {
		
		/**
		 * Before starting background thread, callback mCallbacks active listeners.
		 */
		@Override
		protected void onPreExecute() {
            if(mCallbacks != null) {
                mCallbacks.onEasyFindPreExecute();
            }
		}

		/**
		 * Receive call, check if it has the easyfind items otherwise,
		 * execute request to obtain the easyfind items. 
		 * Return this data from the request.
		 */
		@Override
		protected LinkedHashMap<String, String> doInBackground(Void... params) {
			// Stays null when detached or the session is invalid; onPostExecute then reports
			// nothing.
			LinkedHashMap<String, String> mapEasyFind = null;
						
			if (mCallbacks != null) {
				// Cached map is reused so the request runs once per process.
				if (EasyFindDataSource.getInstance().containsData()) {
					mapEasyFind = EasyFindDataSource.getInstance().getData();
				} else {
					ServerRequest serverRequest = ServerRequest
							.createAServerRequest()
							.requestingOn("tela/Menu/acheFacil")
							.withinContext(getActivity());
					// The session is checked only after the request object is built.
					if (ApplicationSession.isValid()) {
						ServiceManager<Map<String, String>> ySM = new ServiceManager<Map<String, String>>(
							serverRequest, new EasyFindParser(), getActivity(),
							ApplicationSession.getInstance().getLoggedClientAccount().getStringId().toString());
					
						try {
							ySM.execute();
						} catch (NetworkOutOfRangeException e) {
							BBLog.e(TAG, e.getMessage());
							ErrorLogController.saveError(getActivity(), getActivity().getString(R.string.app_easyfinder_identification), getActivity().getString(R.string.api_conection_problem));
						} catch (CouldNotCreateHttpConnectionToServerException e) {
							BBLog.e(TAG, e.getMessage());
							ErrorLogController.saveError(getActivity(), getActivity().getString(R.string.app_pilot_identification), getActivity().getString(R.string.api_conection_problem));
						} catch (IOException e) {
							BBLog.e(TAG, e.getMessage());
						} catch (ResponseWithErrorException e) {
							BBLog.e(TAG, e.getMessage());
						} catch (CouldNotDecompressResponseException e) {
							BBLog.e(TAG, e.getMessage());
						} catch (MessageErrorException e) {
							BBLog.e(TAG, e.getMessage());
						}
						
						// After any caught failure the result is an empty map, which is reported
						// but not cached, so the next run retries.
						mapEasyFind = new LinkedHashMap<String, String>();
						if (ySM.getResult() != null) {
							// Assumes the parser yields a LinkedHashMap; another Map type throws
							// ClassCastException.
							mapEasyFind = (LinkedHashMap<String, String>) ySM.getResult();
							EasyFindDataSource.getInstance().setData(mapEasyFind);
						}
					}
				}
			}
			return mapEasyFind;
		}

		@Override
		protected void onPostExecute(LinkedHashMap<String, String> map) {
            // Results arriving while detached are dropped and mIsDone stays false.
            if (mCallbacks != null && map != null) {
                mIsDone = true;
                mMapItens = map;
                mCallbacks.onEasyFindPostExecute(map);
            }
		}
	}
	
	/**
	 * @return mIsDone
	 */
	public boolean isDone() {
		return mIsDone;
	}
	
	/**
	 * @return mMapItens
	 */
	public LinkedHashMap<String, String> getMapItens() {
		return mMapItens;
	}
	
	/**
	 * @return mResultCallback
	 */
	public BaseFragment getResultCallback() {
		return mResultCallback;
	}

}
