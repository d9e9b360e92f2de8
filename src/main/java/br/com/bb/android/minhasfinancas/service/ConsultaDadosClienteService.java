/*
 * Requests the client's stored data from the server and parses the answer into the type chosen by
 * the caller. The object moves from constructor to doInBackground, which builds and runs the
 * request, to onPostExecute, which reports on the main thread. No request parameters are sent.
 */
package br.com.bb.android.minhasfinancas.service;

import android.os.AsyncTask;

import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.GenericUnwrappedParser;
import br.com.bb.android.minhasfinancas.bean.ClientUtilsResponse;
import br.com.bb.android.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the client's preference data and passes it to the callback; no dialog is shown.
 * Params is Object so that the raw-typed callers' execute() (an Object[]) reaches doInBackground.
 */
public class ConsultaDadosClienteService<T> extends AsyncTask<Object, Void, T> {

	private static final String URL = "/servico/ServicoDados/consultarDados";
	private Exception mError;
	private TaskCallback<T> mTaskCallback;
	/**
	 * Class token given to GenericUnwrappedParser so the JSON reply is parsed into T.
	 */
	private Class<T> mResponseType;
	

	public ConsultaDadosClienteService( TaskCallback<ClientUtilsResponse> taskCallback ) {
		// Unchecked casts: this constructor fixes T to ClientUtilsResponse, so the callback and
		// the parser type agree.
		this( (TaskCallback<T>) taskCallback, (Class<T>) ClientUtilsResponse.class );
	}

	/**
	 * Reads the answer as responseType (e.g. the modelo.ClientUtilsResponse of LoadManager).
	 */
	public ConsultaDadosClienteService( TaskCallback<T> taskCallback, Class<T> responseType ) {
		mTaskCallback = taskCallback;
		mResponseType = responseType;
	}

	@Override
	protected T doInBackground(Object... params) {

		T item = null;

		try {

			// Left empty: this endpoint is called with no parameters.
			Map<String, String> parameter = new HashMap<String, String>();

			ServerRequest serverRequest = ServerRequest.createAServerRequest()
					.requestingOn(URL)
					.addingAllParameters(parameter)
					.withinContext( mTaskCallback.getContext() );

			ServiceManager<T> smInstance = new ServiceManager<T>(serverRequest, 
					new GenericUnwrappedParser<T>(mResponseType), mTaskCallback.getContext(), null);
			smInstance.execute();
			// Remains null if the request or the parsing throws.
			item = smInstance.getResult();

		} catch( ResponseWithErrorException e ) {
			// Same rule as the other services: a blank message is replaced by
			// CouldNotUpdateException carrying the JSON error.
			if( e.getMessage() == null || "".equals(e.getMessage().trim()) ) {
				mError = new CouldNotUpdateException( e.getJsonResponseError(), e );
			} else {
				mError = e;
			}
		} catch( Exception e ) {
			mError = e;
		}

		return item;
	}

	@Override
	protected void onPostExecute(T item) {
		
		// Any stored error goes to handleError, and the item is then not delivered.
		if( mTaskCallback != null && mError == null ) {
			mTaskCallback.handleResponse(item);
		} else {
			mTaskCallback.handleError(mError);
			BBLog.e("ConsultaDadosClienteService", "Erro na listagem das Preferências do cliente.", mError );
		}
	}

}
