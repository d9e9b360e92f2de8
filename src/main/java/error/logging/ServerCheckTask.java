/*
 * Fetches the active server instance in the background and passes the outcome to a callback;
 * saveLog is what starts it. doInBackground reads the service URL from the app parameters and runs
 * a request whose response is parsed by ActiveInstanceParser. It returns null when the context is
 * missing, when the SAFE_MODE flag is enabled, or when the request throws. onPostExecute turns
 * null into a COULD_NOT_CONNECT_TO_SERVER error result, so a present callback is called in every
 * case.
 */
package error.logging;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.error.ErrorLogger;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.serverlogger.ActiveInstance;

import app.login2.ActiveInstanceParser;
import app.request.ServiceRequestExecutor;
import app.featureflags.FeatureFlags;

public class ServerCheckTask extends ParallelAsyncTask<Void, Void, ActiveInstance> implements ErrorLogger {

	private Context context;
	private ActionCallback<ActiveInstance, Activity> callback;

	public ServerCheckTask(Context context, ActionCallback<ActiveInstance, Activity> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected ActiveInstance doInBackground(Void... params) {

		if ( context != null ) {
			ActiveInstance retorno = null;
			// With SAFE_MODE on no request is made, retorno stays null, and onPostExecute reports
			// it as a connection error.
			if ( !FeatureFlags.getInstance().isEnabled( "SAFE_MODE" ) ) {

				String url = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_SERVICO_VERSAO_CENTRALIZADOR.toString());

				ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn(url).withinContext(context);
				ServiceRequestExecutor serviceRequestExecutor = new ServiceRequestExecutor<>( serverRequest, new ActiveInstanceParser(), context, "");

				try {
					serviceRequestExecutor.execute();
					retorno = (ActiveInstance) serviceRequestExecutor.getResult();
				} catch (Exception e) {
					retorno = null;
				}

			}
			return retorno;
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... progressValues) {
	}

	@Override
	protected void onPostExecute(ActiveInstance activeInstance) {

		if ( callback == null ) {
			return;
		}

		if ( activeInstance != null ) {
			callback.actionDone( new GenericAsyncResult<>( activeInstance ) );
		} else {
			callback.actionDone( new GenericAsyncResult<>( AsyncError.COULD_NOT_CONNECT_TO_SERVER ) );
		}
	}

	@Override
	public void saveLog() {
		// Runs the check asynchronously; the log is written later, when the callback receives the
		// result.
		execute();
	}
}
