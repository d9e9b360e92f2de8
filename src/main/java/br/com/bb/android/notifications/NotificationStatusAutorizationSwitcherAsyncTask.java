/*
 * Sends one request to the given path on a background thread, decodes the response bytes as a
 * UTF-8 string and passes an AsyncResultString to an optional callback on the UI thread. On
 * failure the value is null and the error is NETWORK_OUT_OF_RANGE for an out-of-range network, or
 * COULD_NOT_CONNECT_TO_SERVER for every other handled exception. Only the two connection failures
 * are also saved through ErrorLogController. The message handler uses this class with a null
 * callback to send the user's yes/no choice.
 */
package br.com.bb.android.notifications;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.api.AsyncError;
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
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.protocols.results.AsyncResultString;

import java.io.IOException;

public class NotificationStatusAutorizationSwitcherAsyncTask extends AsyncTask<Void, Void, AsyncResultString>
{
	private String TAG = NotificationStatusAutorizationSwitcherAsyncTask.class.getSimpleName();

	private Context mContext;
	private ActionCallback<String, BaseActivity> mActionCallback;
	private String mPath;

	public NotificationStatusAutorizationSwitcherAsyncTask(Context context, String path, ActionCallback<String, BaseActivity> actionCallback)
	{
		super();
		mContext = context;
		mActionCallback = actionCallback;
		mPath = path;
	}

	@Override
	protected AsyncResultString doInBackground(Void... params)
	{
		ServerRequest serverRequest = ServerRequest.createAServerRequest()
				.requestingOn(mPath).withinContext(mContext);

		AsyncResultString result = null;

		try{
			byte[] response = ServerConnector.getInstance().sendRequest(serverRequest);

			// new String with a charset name declares UnsupportedEncodingException, an
			// IOException, which is covered by the IOException branch below.
			final String jsonResponseString = new String(response, "UTF-8");
			result = new AsyncResultString(jsonResponseString, null);

		}
		catch (NetworkOutOfRangeException e) {
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications), mContext.getString(R.string.api_conection_problem));
			BBLog.e(TAG , "", e);
			result = new AsyncResultString(null, AsyncError.NETWORK_OUT_OF_RANGE);

		} catch (CouldNotCreateHttpConnectionToServerException e) {
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications), mContext.getString(R.string.api_conection_problem));
			BBLog.e(TAG, "", e);
			result = new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);

		} catch (IOException e) {
			BBLog.e(TAG, "", e);
			result = new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);

		} catch (ResponseWithErrorException e) {
			BBLog.e(TAG, "", e);
			result = new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);

		} catch (CouldNotDecompressResponseException e) {
			BBLog.e(TAG, "", e);
			result = new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);

		} catch (MessageErrorException e) {
			BBLog.e(TAG, "", e);
			result = new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);

		} 

		// Each handled path assigns result, so it is non-null here; unchecked exceptions are not
		// caught and leave the method.
		return result;
	}

	@Override
	protected void onPostExecute(AsyncResultString result)
	{
		super.onPostExecute(result);
		// The callback is optional, and fire-and-forget callers pass null.
		if(mActionCallback != null)
		{
			mActionCallback.actionDone(result);
		}
	}
}
