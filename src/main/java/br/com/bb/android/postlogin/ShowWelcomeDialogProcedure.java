/*
 * Sends a request to a fixed service path off the UI thread, then hands the returned BBProtocol to
 * DialogHandler on the main thread. doInBackground runs a ServiceManager whose parser yields an
 * ExternalInstructionsBBProtocol and keeps only its inner protocol. On any of the listed failures
 * it records an error entry, logs it, and returns a protocol whose parameters hold only an "error"
 * message. PostLoginController.onFinishTutorial creates and executes this task when the
 * "showWelcome" preference is true, passing itself and its listener. onPostExecute then continues
 * that controller's flow by requesting notification authorization.
 */
package br.com.bb.android.postlogin;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.R;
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
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.login.exceptions.ExceptionConverter;
import br.com.bb.android.protocols.DialogHandler;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.HashMap;

public class ShowWelcomeDialogProcedure extends AsyncTask<Void, Void, BBProtocol> {

	/**
	 * Log tag used by every BBLog.e call in the catch blocks.
	 */
	private final String TAG = ShowWelcomeDialogProcedure.class.getSimpleName();

	/**
	 * Only this path is set on the request; no parameters are attached here.
	 */
	private final String URL = "servico/ServicoTelaBoasVindasContaDigital/telaBoasVindasContaDigital";

	/**
	 * Used on both threads: to build the request and read error strings in the background, and to
	 * show the dialog afterwards.
	 */
	private Context mContext;
	/**
	 * Only checked for null in onPostExecute. A null listener skips the notification request but
	 * not the dialog.
	 */
	private PostLoginListener mPostLoginListener;
	/**
	 * Must be non-null, since onPostExecute calls isAccountTransfered on it whenever the listener
	 * is set.
	 */
	private PostLoginController mPostLoginController;


	public ShowWelcomeDialogProcedure(Context context, PostLoginListener postLoginListener, PostLoginController postLoginController) {
		mContext = context;
		mPostLoginListener = postLoginListener;
		mPostLoginController = postLoginController;
	}

	@Override
	protected BBProtocol doInBackground(Void... params) {
		// Starts as an empty protocol so every failure path has an object to fill. On success it
		// is replaced by the server's protocol.
		BBProtocol bbProtocol = new BBProtocol();
		ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn(URL).withinContext(mContext);
		ServiceManager<ExternalInstructionsBBProtocol> smInstance = new ServiceManager<ExternalInstructionsBBProtocol>(serverRequest, new GenericUnwrappedParser<ExternalInstructionsBBProtocol>(ExternalInstructionsBBProtocol.class) , mContext, "");
		try {
			// Runs synchronously on this background thread. getResult is read only after execute
			// returns without throwing.
			smInstance.execute();
			ExternalInstructionsBBProtocol externalInstructionsBBProtocol = smInstance.getResult();
			bbProtocol = externalInstructionsBBProtocol.getProtocol();
		} catch (NetworkOutOfRangeException e) {
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_conection_problem));
			BBLog.e(TAG, "Não foi possível exibir a janela modal de boas vindas");
			bbProtocol.setParameters(new HashMap<>());
			bbProtocol.getParameters().put("error", new ExceptionConverter().getMessageByException(mContext, e));
		} catch (CouldNotCreateHttpConnectionToServerException e) {
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_conection_problem));
			BBLog.e(TAG, "Não foi possível exibir a janela modal de boas vindas");
			bbProtocol.setParameters(new HashMap<>());
			bbProtocol.getParameters().put("error", new ExceptionConverter().getMessageByException(mContext, e));
		} catch (ResponseWithErrorException e) {
			BBLog.e(TAG, "Não foi possível realizar o serviço verificação de abrir nova conta");
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_serverresponsewitherror));
			bbProtocol.setParameters(new HashMap<>());
			bbProtocol.getParameters().put("error", new ExceptionConverter().getMessageByException(mContext, e));
		} catch (CouldNotDecompressResponseException e) {
			BBLog.e(TAG, "Não foi possível exibir a janela modal de boas vindas");
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_errorinserverresponse));
			bbProtocol.setParameters(new HashMap<>());
			bbProtocol.getParameters().put("error", new ExceptionConverter().getMessageByException(mContext, e));
		} catch (JsonParseException e) {
			BBLog.e(TAG, "Não foi possível exibir a janela modal de boas vindas");
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_json_mapping_error));
			bbProtocol.setParameters(new HashMap<>());
			bbProtocol.getParameters().put("error", new ExceptionConverter().getMessageByException(mContext, e));
		} catch (JsonMappingException e) {
			BBLog.e(TAG, "Não foi possível exibir a janela modal de boas vindas");
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_json_mapping_error));
			bbProtocol.setParameters(new HashMap<>());
			bbProtocol.getParameters().put("error", new ExceptionConverter().getMessageByException(mContext, e));
		} catch (MessageErrorException e) {
			BBLog.e(TAG, "Não foi possível exibir a janela modal de boas vindas");
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), e.getMessage());
			bbProtocol.setParameters(new HashMap<>());
			bbProtocol.getParameters().put("error", new ExceptionConverter().getMessageByException(mContext, e));
		}
		// Either the server's protocol or the error-bearing fallback; onPostExecute treats both
		// the same way.
		return bbProtocol;
	}

	@Override
	protected void onPostExecute(BBProtocol bbProtocol) {
		super.onPostExecute(bbProtocol);
		// DialogHandler receives the protocol, its parameter map and the logged account, so error
		// and success cases both go through it.
		new DialogHandler(bbProtocol).handle(mContext, null, null, bbProtocol.getParameters(), ApplicationSession.getInstance().getLoggedClientAccount());
		// Both this check and the identical one inside sendNotificationAuthorizationRequest must
		// pass, the latter against the controller's own listener field.
		if (mPostLoginListener != null && !mPostLoginController.isAccountTransfered())
			mPostLoginController.sendNotificationAuthorizationRequest();
	}
}
