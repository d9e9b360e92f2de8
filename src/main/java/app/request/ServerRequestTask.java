/*
 * Runs a ServerRequest through ServiceRequestExecutor on a background thread and delivers the
 * parsed result to an ActionCallback on completion. A failure, or a missing result, reaches the
 * callback as a SERVER_ERROR result instead.
 */
package app.request;

import android.content.Context;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.util.parser.JsonResponseParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

public class ServerRequestTask<T> extends ParallelAsyncTask<Void, Void, T> {

	private ServerRequest request;
	private ActionCallback<T, BaseActivity> callback;
	private Class<T> resultClass;
	private Context context;

	@SuppressWarnings("unchecked")
	public ServerRequestTask(Context context, ServerRequest request, ActionCallback callback, Class<T> resultClass) {
		this.request = request;
		this.callback = callback;
		this.resultClass = resultClass;
		this.context = context;
	}

	@Override
	protected T doInBackground(Void... params) {
		// The client id passed is an empty string, so stored JSON is looked up and saved under
		// that id.
		ServiceRequestExecutor<T> executor = new ServiceRequestExecutor<T>(this.request, new JsonResponseParser<T>(resultClass), this.context, "");
		try {
			executor.execute();
			return executor.getResult();
		} catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException | ResponseWithErrorException
				| JsonParseException | JsonMappingException | CouldNotDecompressResponseException | MessageErrorException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(T result) {
		// Without a callback the result is simply dropped.
		if (this.callback == null) {
			return;
		}
		// Null also arises when the server sends no body, since the executor then returns without
		// setting a result.
		if(result == null){
			this.callback.actionDone(new GenericAsyncResult<T>(AsyncError.SERVER_ERROR));
		} else {

			this.callback.actionDone(new GenericAsyncResult<T>(result));
		}
	}
}
