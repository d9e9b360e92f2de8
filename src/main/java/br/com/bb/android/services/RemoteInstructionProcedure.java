/*
 * Fetches a remote instruction from a URL in the background and then hands it to a protocol
 * handler on the UI thread. doInBackground asks ServiceManager for the JSON, which is read from
 * the local version store or else downloaded, and parsed into ExternalInstructionsBBProtocol; each
 * failure kind is logged and saved through ErrorLogController with its own message. The resulting
 * BBProtocol, or a freshly created one when anything failed, goes to onPostExecute, which builds a
 * handler from its type and runs its action and parameters.
 */
package br.com.bb.android.services;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.parser.GenericUnwrappedParser;
import br.com.bb.android.api.protocol.ExternalInstructionsBBProtocol;
import br.com.bb.android.api.protocol.ProtocolFactoryProxy;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolHandlerFactoryException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.protocols.R;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

public class RemoteInstructionProcedure extends AsyncTask<Void, Void, BBProtocol> {

	private final String TAG = RemoteInstructionProcedure.class.getSimpleName();

	private Context mContext;
	private String mUrl;

	public RemoteInstructionProcedure(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	@Override
	protected BBProtocol doInBackground(Void... arg0) {

		// Default kept and returned when any caught exception is thrown before the assignment
		// below.
		BBProtocol bbProtocol = new BBProtocol();

		ServerRequest serverRequest = ServerRequest.createAServerRequest()
				.requestingOn(mUrl).withinContext(mContext);

		// ServiceManager first looks for stored JSON for this path and downloads only when none is
		// found; the generic parser maps the text onto ExternalInstructionsBBProtocol.
		ServiceManager<ExternalInstructionsBBProtocol> smInstance = new ServiceManager<ExternalInstructionsBBProtocol>(
				serverRequest, new GenericUnwrappedParser<ExternalInstructionsBBProtocol>(
						ExternalInstructionsBBProtocol.class), mContext, "");

		try {
			smInstance.execute();
			ExternalInstructionsBBProtocol externalInstructionsBBProtocol = smInstance
					.getResult();
			// Only replaces the default when execute and getResult both succeed.
			bbProtocol = externalInstructionsBBProtocol.getProtocol();

		} catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException e) {
			BBLog.e(TAG,
					"Não foi possível exibir a janela modal de boas vindas");
			// Every catch records the same screen identification string, paired with a message
			// specific to the failure kind.
			ErrorLogController.saveError(mContext,
					mContext
							.getString(R.string.app_show_open_acc_identification),
					mContext.getString(R.string.api_conection_problem));
			
		} catch (ResponseWithErrorException e) {
			BBLog.e(TAG,
					"Não foi possível realizar o serviço verificação de abrir nova conta");
			ErrorLogController.saveError(mContext,
					mContext
							.getString(R.string.app_show_open_acc_identification),
					mContext.getString(R.string.api_serverresponsewitherror));
			
		} catch (CouldNotDecompressResponseException e) {
			BBLog.e(TAG,
					"Não foi possível exibir a janela modal de boas vindas");
			ErrorLogController.saveError(mContext,
					mContext
							.getString(R.string.app_show_open_acc_identification),
					mContext.getString(R.string.api_errorinserverresponse));
			
		} catch (JsonParseException | JsonMappingException e) {
			BBLog.e(TAG,
					"Não foi possível exibir a janela modal de boas vindas");
			ErrorLogController.saveError(mContext,
					mContext
							.getString(R.string.app_show_open_acc_identification),
					mContext.getString(R.string.api_json_mapping_error));
			
		} catch (MessageErrorException e) {
			BBLog.e(TAG,
					"Não foi possível exibir a janela modal de boas vindas");
			// Here the exception's own message is stored instead of a string resource.
			ErrorLogController.saveError(mContext,
					mContext
							.getString(R.string.app_show_open_acc_identification),
					e.getMessage());
		}

		return bbProtocol;

	}

	@Override
	protected void onPostExecute(BBProtocol bbProtocol) {
		super.onPostExecute(bbProtocol);

		try {
			// The factory is chosen from the protocol's type, so the default protocol returned
			// after a failure also goes through this lookup.
			ProtocolHandler protocolHandler = ProtocolFactoryProxy
					.getInstance()
					.getFactory(bbProtocol.getType(),
							bbProtocol, mContext)
					.newInstance(mContext, bbProtocol);
			// No action callback is supplied here, unlike the handle call in the pending
			// operation.
			protocolHandler.handle(mContext, null,
					bbProtocol.getAction(), bbProtocol.getParameters(),
					session2.ApplicationSession
							.getInstance().getAccount());
		} catch (ProtocolHandlerFactoryException e) {

			// Only ProtocolHandlerFactoryException is caught; it is logged and the instruction is
			// dropped.
			BBLog.e(TAG, e.getMessage());
		}

	}

}
