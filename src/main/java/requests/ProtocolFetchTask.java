/*
 * Fetches a protocol description from an endpoint in the background, then runs the handler that
 * its type selects. doInBackground builds a ServerRequest, runs it through ServiceRequestExecutor
 * with a JsonObjectParser for BBProtocol, and returns the result. onPostExecute asks
 * ProtocolFactoryProxy for a factory by the protocol's type, creates a handler and hands it the
 * action, the parameters and the account from ApplicationSession. The context given to the
 * constructor serves both steps.
 */
package requests;

import android.content.Context;

import app.request.ServiceRequestExecutor;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ProtocolFactoryProxy;
import br.com.bb.android.api.protocol.ProtocolHandlerFactoryException;
import br.com.bb.android.protocols.R;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import logging.Logger;
import session2.ApplicationSession;

/**
 * Fetches a protocol from the given endpoint in the background and hands it to its protocol handler.
 * 
 */
public class ProtocolFetchTask extends ParallelAsyncTask<Void, Void, BBProtocol> {

	private final String tag = ProtocolFetchTask.class.getSimpleName();

	/**
	 * Kept for the task's lifetime; it serves the request, the error records, the string resources
	 * and the handler.
	 */
	private Context context;

	private String endpoint;

	/**
	 * Initializes the fields.
	 * 
	 * @param context {@link Context}
	 * @param endpoint {@link String}
	 */
	public ProtocolFetchTask(Context context, String endpoint) {
		this.context = context;
		this.endpoint = endpoint;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected BBProtocol doInBackground(Void... params) {
		// Starts as an empty protocol, so each caught failure below returns this object, and
		// onPostExecute still runs the factory lookup with it.
		BBProtocol protocol = new BBProtocol();

		ServerRequest request = ServerRequest.createAServerRequest()
				.requestingOn(endpoint)
				.withinContext(context);
		// The JsonObjectParser unwraps the response's outer key before Jackson maps the rest to
		// BBProtocol.
		ServiceRequestExecutor<BBProtocol> executor =
				new ServiceRequestExecutor<BBProtocol>(request,
						new JsonObjectParser(BBProtocol.class), context, "");
		try {
			executor.execute();
			protocol = executor.getResult();
		} catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException e) {
			Logger.error(tag, "N\u00e3o foi poss\u00edvel exibir a janela modal de boas vindas");
			ErrorLogController.saveError(context, context.getString(
					R.string.app_show_open_acc_identification), context.getString(R.string.api_conection_problem));
		} catch (ResponseWithErrorException e) {
			Logger.error(tag, "N\u00e3o foi poss\u00edvel realizar o servi\u00e7o verifica\u00e7\u00e3o de abrir nova conta");
			ErrorLogController.saveError(context, context.getString(
					R.string.app_show_open_acc_identification), context.getString(R.string.api_serverresponsewitherror));
		} catch(CouldNotDecompressResponseException e) {
			Logger.error(tag, "N\u00e3o foi poss\u00edvel exibir a janela modal de boas vindas");
			ErrorLogController.saveError(context, context.getString(
					R.string.app_show_open_acc_identification), context.getString(R.string.api_errorinserverresponse));
		} catch (JsonParseException | JsonMappingException e) {
			Logger.error(tag, "N\u00e3o foi poss\u00edvel exibir a janela modal de boas vindas");
			ErrorLogController.saveError(context, context.getString(
					R.string.app_show_open_acc_identification), context.getString(R.string.api_json_mapping_error));
		} catch (MessageErrorException e) {
			Logger.error(tag, "N\u00e3o foi poss\u00edvel exibir a janela modal de boas vindas");
			ErrorLogController.saveError(context, context.getString(
					R.string.app_show_open_acc_identification), e.getMessage());
		}

		return protocol;
	}

	@Override
	protected void onPostExecute(BBProtocol protocol) {
		super.onPostExecute(protocol);

		try {
			// Only a factory failure is caught and logged here, so any other exception thrown
			// while creating the handler or from handle propagates.
			ProtocolFactoryProxy.getInstance().getFactory(protocol.getType(),
					protocol, context).newInstance(context, protocol)
					.handle(context, null, protocol.getAction(),
					protocol.getParameters(), ApplicationSession.getInstance().getAccount());
		} catch (ProtocolHandlerFactoryException e) {
			Logger.error(tag, e.getMessage());
		}
	}
}
