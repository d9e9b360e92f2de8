/*
 * Runs one server request that fetches a HideItemData object and delivers it to a callback. The
 * work goes from doInBackground, which calls isToShowOpenAccount, to onPostExecute, which wraps
 * the returned value in a ProtocolAsyncResult for the callback. Before the request,
 * isToShowOpenAccount switches the shared ServerConfig singleton between the pilot and production
 * environments based on the last logged account. Later requests made through that singleton
 * therefore see the same choice. The caught failure kinds never reach the callback as exceptions;
 * each becomes a HideItemData whose name holds a user-facing message.
 */
package br.com.bb.android.telas;

import android.content.Context;

import app.openaccount.HideItemData;
import app.request.ServiceRequestExecutor;
import app.login.error.LoginExceptionConverter;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import logging.Logger;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import pilot.AppFeature;
import br.com.bb.android.R;
import br.com.bb.android.util.parser.JsonResponseParser;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.security.IDHManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

public class ShowOpenAccountProcedure extends ParallelAsyncTask<Void, Void, HideItemData> {
	
	private final String TAG = ShowOpenAccountProcedure.class.getSimpleName();
	private Context mContext;
	private final String mRelativeUrl = "servico/ServicoEsconderItemPaginaInicial/escondeBotaoAberturaContaDigital";
	/**
	 * Receives the result in onPostExecute; when it is null the result is dropped.
	 */
	private ActionCallback<HideItemData, BaseExternalContainerFragmentActivity> mOnFinishRequestService;
	
	
	
	public ShowOpenAccountProcedure(Context context,
			ActionCallback<HideItemData, BaseExternalContainerFragmentActivity> onFinishRequestService) {
		super();
		this.mContext = context;
		this.mOnFinishRequestService = onFinishRequestService;
	}

	@Override
	protected HideItemData doInBackground(Void... params) {
		// The value returned here, either a parsed object or one carrying an error message, is
		// what onPostExecute receives in the async task contract.
		return isToShowOpenAccount();	
	}
	
	@Override
	protected void onPostExecute(final HideItemData hideItemData) {
		super.onPostExecute(hideItemData);
		
		// Both the callback and the context must be non-null, otherwise the result is discarded;
		// whatever value arrives, including null, is wrapped unchanged.
		if(mOnFinishRequestService != null && mContext != null) {
			final ProtocolAsyncResult<HideItemData> result = new ProtocolAsyncResult<HideItemData>(hideItemData);
			mOnFinishRequestService.actionDone(result);
		}
	}
	
	/**
	 * Returns the server's parsed reply, or after a caught failure a new HideItemData whose name
	 * holds the converted error message. There are seven caught exception types; any other
	 * exception propagates to the caller.
	 */
	public HideItemData isToShowOpenAccount(){
		try {
			final ClientAccount currentAccount = AccountStoreHolder.get(mContext).getLastLogged();
			// The pilot environment is chosen only when an account exists and its pilot allows
			// ACCESSE_SUA_CONTA; a null account or a denied feature selects production.
			if (currentAccount != null && currentAccount.getPilot().allowsFeature(AppFeature.ACCESSE_SUA_CONTA)) {
				ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOT);
			} else {
				ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);
			}
		} catch (CouldNotFindException accountException) {
			Logger.debugChunked(TAG, "Não existe conta cadastrada no acc manager. Segue em frente");
		}
		// Created up front so every catch branch can fill it with a message and still return a
		// non-null object.
		final HideItemData item = new HideItemData();
		final ServerRequest req = ServerRequest.createAServerRequest()
				.requestingOn(mRelativeUrl)
				.withinContext(this.mContext);

		// The JSON parser maps the response body into HideItemData; the executor is run once and
		// its result is read right after.
		final ServiceRequestExecutor<HideItemData> serviceRequestExecutor = new ServiceRequestExecutor<HideItemData>(
				req, new JsonResponseParser<HideItemData>(
						HideItemData.class), this.mContext, "");
		
		try {
			// Called before execute on every run, so it always happens ahead of the request.
			IDHManager.generateIDH(mContext);
			serviceRequestExecutor.execute();
			return serviceRequestExecutor.getResult();
		} catch (NetworkOutOfRangeException e) {
			// Network and connection failures both log api_conection_problem under the same
			// identification string, then LoginExceptionConverter turns the exception into the
			// text stored as the item's name.
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_conection_problem));
			Logger.error(TAG, "Não foi possível realizar o serviço verificação de abrir nova conta");
			final LoginExceptionConverter convert = new LoginExceptionConverter();
			String messageByException = convert.getMessageByException(
					mContext, e);
			item.setName(messageByException);
		} catch (CouldNotCreateHttpConnectionToServerException e) {
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_conection_problem));
			Logger.error(TAG, "Não foi possível realizar o serviço verificação de abrir nova conta");
			final LoginExceptionConverter convert = new LoginExceptionConverter();
			String messageByException = convert.getMessageByException(
					mContext, e);
			item.setName(messageByException);
		} catch (ResponseWithErrorException e) {
			Logger.error(TAG, "Não foi possível realizar o serviço verificação de abrir nova conta");
			// An error response from the server is recorded as api_serverresponsewitherror.
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_serverresponsewitherror));
			final LoginExceptionConverter convert = new LoginExceptionConverter();
			String messageByException = convert.getMessageByException(
					mContext, e);
			item.setName(messageByException);
		} catch (CouldNotDecompressResponseException e) {
			Logger.error(TAG, "Não foi possível realizar o serviço verificação de abrir nova conta");
			// A response that cannot be decompressed is recorded as api_errorinserverresponse.
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_errorinserverresponse));
			final LoginExceptionConverter convert = new LoginExceptionConverter();
			String messageByException = convert.getMessageByException(
					mContext, e);
			item.setName(messageByException);
		} catch (JsonParseException e) {
			Logger.error(TAG, "Não foi possível realizar o serviço verificação de abrir nova conta");
			// JSON parse and mapping failures are both recorded as api_json_mapping_error.
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_json_mapping_error));
			final LoginExceptionConverter convert = new LoginExceptionConverter();
			String messageByException = convert.getMessageByException(
					mContext, e);
			item.setName(messageByException);
		} catch (JsonMappingException e) {
			Logger.error(TAG, "Não foi possível realizar o serviço verificação de abrir nova conta");
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), mContext.getString(R.string.api_json_mapping_error));
			final LoginExceptionConverter convert = new LoginExceptionConverter();
			String messageByException = convert.getMessageByException(
					mContext, e);
			item.setName(messageByException);
		} 	catch (MessageErrorException e) {
			Logger.error(TAG, "Não foi possível realizar o serviço verificação de abrir nova conta");
			// Here the exception's own message is saved instead of a string resource, so the text
			// carried by the exception reaches the error log.
			ErrorLogController.saveError(mContext, mContext.getString(R.string.app_show_open_acc_identification), e.getMessage());
			final LoginExceptionConverter convert = new LoginExceptionConverter();
			String messageByException = convert.getMessageByException(
					mContext, e);	
			item.setName(messageByException);
		}
		// Reached only after a caught failure; the successful path returns inside the try.
		return item;
	}
	
	
}
