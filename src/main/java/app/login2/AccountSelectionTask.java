/*
 * Runs the account-selection login request off the UI thread and hands the outcome to a callback.
 * The constructor prepares a loading dialog, onPreExecute shows it, and doInBackground posts the
 * given parameters to the selecionarConta service and parses the reply into a LoginPayload.
 * onPostExecute then dismisses the dialog and passes the result on. Each caught failure type is
 * logged and turned into an AsyncError code, usually with a payload whose value carries the
 * exception message, so the callback receives a result for success and for every caught failure.
 */
package app.login2;

import android.app.FragmentManager;
import android.content.Context;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import app.request.ServiceRequestExecutor;
import logging.Logger;
import parser.ObjectParser;
import accountlist.AccountListHolder;

import java.util.Map;

public class AccountSelectionTask extends ParallelAsyncTask<Void, Void, AsyncResult<LoginPayload>> {
	/**
	 * May be null; onPostExecute then drops the result after dismissing the dialog.
	 */
	private ActionCallback<LoginPayload,BaseActivity> callback;
	private final FragmentManager fragmentManager;
	private final LoadingDialogFragment loadingDialog;
	private final AccountListHolder listener;
	private final Context context;
	private final SegmentedClientAccount account;
	private final Map<String, String> parameters;
	private final String logTag;

	public AccountSelectionTask(String logTag, Map<String, String> params, Context context,
			SegmentedClientAccount account, AccountListHolder accountListHolder, FragmentManager fragmentManager, ActionCallback<LoginPayload, BaseActivity> callback) {
		this.logTag=logTag;
		this.context = context;
		parameters = params;
		this.account = account;
		listener = accountListHolder;
		// Each task creates its own dialog instance here, so onPreExecute and onPostExecute show
		// and dismiss the same fragment.
		this.loadingDialog = new LoadingDialogFragment();
		this.fragmentManager=fragmentManager;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Shown under LoadingDialogFragment.TAG through the manager given to the constructor, and
		// kept up until onPostExecute dismisses it.
		this.loadingDialog.show(this.fragmentManager,LoadingDialogFragment.TAG);

	}

	@Override
	protected AsyncResult<LoginPayload> doInBackground(Void... params) {
		try {
			// The whole parameter map supplied at construction is sent to the selecionarConta
			// endpoint within the caller's context.
			ServerRequest server = ServerRequest
					.createAServerRequest()
					.requestingOn("servico/ServicoLogin/selecionarConta")
					.addingAllParameters(parameters).withinContext(context);
			ObjectParser<LoginPayload> objectParser = new ObjectParser<>(
					LoginPayload.class);
			ServiceRequestExecutor<LoginPayload> serviceRequestExecutor = new ServiceRequestExecutor<LoginPayload>(
					server, objectParser, context,"");
			// execute performs the request and can throw the exceptions caught below; getResult is
			// read only after it returns normally.
			serviceRequestExecutor.execute();
			LoginPayload loginPayload = serviceRequestExecutor
					.getResult();

			return new GenericAsyncResult<>(loginPayload);
		} catch (NetworkOutOfRangeException e) {
			Logger.errorWithThrowable(logTag, "", e);
			new LoginPayload().setValue(e.getMessage());
			// Out-of-range network failures return only the error code, with no payload attached.
			return new GenericAsyncResult<>(AsyncError.NETWORK_OUT_OF_RANGE);
		} catch (CouldNotCreateHttpConnectionToServerException e) {
			Logger.errorWithThrowable(logTag, "", e);
			LoginPayload loginPayload = new LoginPayload();
			loginPayload.setValue(e.getMessage());
			return new GenericAsyncResult<>(
					AsyncError.COULD_NOT_CONNECT_TO_SERVER, loginPayload);
		} catch (ResponseWithErrorException e) {
			Logger.errorWithThrowable(logTag, "", e);

			LoginPayload loginPayload = new LoginPayload();
			loginPayload.setValue(e.getMessage());
			// A response whose JSON error body is null or empty is reported like a connection
			// failure without a payload. One that carries an error body is reported as a server
			// message, with the exception message in the payload.
			if (e.getJsonResponseError() == null
					|| "".equals(e.getJsonResponseError())) {
				return new GenericAsyncResult<>(
						AsyncError.COULD_NOT_CONNECT_TO_SERVER);
			} else {
				return new GenericAsyncResult<>(
						AsyncError.MESSAGE_ERROR_COMMING_FROM_SERVER,
						loginPayload);
			}

		} catch (CouldNotDecompressResponseException e) {
			Logger.errorWithThrowable(logTag, "", e);
			LoginPayload loginPayload = new LoginPayload();
			loginPayload.setValue(e.getMessage());
			return new GenericAsyncResult<>(
					AsyncError.COULD_NOT_CONNECT_TO_SERVER, loginPayload);

		} catch (MessageErrorException e) {
			Logger.errorWithThrowable(logTag, "", e);
			LoginPayload loginPayload = new LoginPayload();
			loginPayload.setValue(e.getMessage());
			// A null or empty message yields the generic MESSAGE_ERROR code, and any text yields
			// MESSAGE_ERROR_COMMING_FROM_SERVER; both carry the payload.
			if (e.getMessage() == null || "".equals(e.getMessage())) {
				return new GenericAsyncResult<>(
						AsyncError.MESSAGE_ERROR, loginPayload);
			} else {
				return new GenericAsyncResult<>(
						AsyncError.MESSAGE_ERROR_COMMING_FROM_SERVER,
						loginPayload);
			}

		} catch (JsonParseException e) {
			// Malformed JSON and JSON that does not map onto LoginPayload are both reported as
			// JSON_MAPPING.
			Logger.errorWithThrowable(logTag, "", e);
			LoginPayload loginPayload = new LoginPayload();
			loginPayload.setValue(e.getMessage());
			return new GenericAsyncResult<>(AsyncError.JSON_MAPPING,
					loginPayload);
		} catch (JsonMappingException e) {
			Logger.errorWithThrowable(logTag, "", e);
			LoginPayload loginPayload = new LoginPayload();
			loginPayload.setValue(e.getMessage());
			return new GenericAsyncResult<>(AsyncError.JSON_MAPPING, loginPayload);
		}
	}

	@Override
	protected void onPostExecute(AsyncResult<LoginPayload> result) {
		// Dismissed before the callback runs, so the dialog is already closing when the callback
		// sees the result.
		loadingDialog.dismiss();
		if (this.callback!=null) {
			this.callback.actionDone(result);
		}
	}

}
