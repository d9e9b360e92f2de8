/*
 * Background request asking the server to send an SMS. doInBackground picks an endpoint path from
 * the flags and sends the parameters through ServerConnector. On a connection or response failure
 * it dismisses the progress dialog, logs the error and records its message. onPostExecute then
 * calls the listener's finish when no failure was recorded, and finishWithError with that message
 * otherwise.
 */
package app.sms;

import android.app.ProgressDialog;
import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerHostUri;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.protocols.OnFinishRequestingSMS;

import java.util.Map;

import logging.Logger;

public class SmsRequestTask extends ParallelAsyncTask<Void, Void, Void> {

	private final String smsUrl = "servico/ServicoSolicitaSMSLiberacao/solicitaSMS";
	private final String contaDigitalUrl = "servico/ServicoSolicitaSMSLiberacao/solicitaSMSContaDigital";
	private final String pjMeiUrl = "servico/ServicoSolicitaSMSLiberacao/solicitaSMSPjMEI";

	/**
	 * Set only by handleError, so it stays false when sendRequest returns normally.
	 */
	private boolean failed = false;
	private Context context;
	private Map<String, String> parameters;
	private boolean contaDigital;
	private boolean pjMei;
	private OnFinishRequestingSMS listener;
	private String errorMessage;
	private ProgressDialog progressDialog;
	private String customUrl;

	@Override
	protected Void doInBackground(Void... params) {

		ServerHostUri host;
		String url;

		// The flags are checked in order: contaDigital wins over pjMei, and customUrl is used only
		// when both are false and it is non-empty. Every branch builds the host the same way.
		if (contaDigital){
			host = ServerRequest.createAServerRequest();
			url = contaDigitalUrl;
		} else if (pjMei) {
			host = ServerRequest.createAServerRequest();
			url = pjMeiUrl;
		} else {
			if (customUrl == null || customUrl.isEmpty()) {
				host = ServerRequest.createAServerRequest();
				url = smsUrl;
			}else {
				host = ServerRequest.createAServerRequest();
				url = customUrl;
			}
		}

		ServerRequest serverRequest = host.requestingOn(url).addingAllParameters(parameters).withinContext(context);

		// Only these five exceptions are caught. Each branch does the same four steps, differing
		// only in the saved error message.
		try {

			ServerConnector.getInstance().sendRequest(serverRequest);

		} catch (CouldNotCreateHttpConnectionToServerException e) {
			progressDialog.dismiss();
			ErrorLogController.saveError(context, context.getString(R.string.app_could_not_create_http_connection_server_error), context.getString(R.string.api_conection_problem));
			Logger.errorWithThrowable(SmsRequestTask.class.getSimpleName(), "", e);
			handleError(e);

		} catch (NetworkOutOfRangeException e) {
			progressDialog.dismiss();
			ErrorLogController.saveError(context, context.getString(R.string.app_network_out_of_range_error), context.getString(R.string.api_conection_problem));
			Logger.errorWithThrowable(SmsRequestTask.class.getSimpleName(), "", e);
			handleError(e);

		} catch (ResponseWithErrorException e) {
			progressDialog.dismiss();
			ErrorLogController.saveError(context, context.getString(R.string.app_response_with_error), context.getString(R.string.api_conection_problem));
			Logger.errorWithThrowable(SmsRequestTask.class.getSimpleName(), "", e);
			handleError(e);

		} catch (MessageErrorException e) {
			progressDialog.dismiss();
			Logger.errorWithThrowable(SmsRequestTask.class.getSimpleName(), "", e);
			ErrorLogController.saveError(context, context.getString(R.string.app_message_error), context.getString(R.string.api_conection_problem));
			handleError(e);

		} catch (CouldNotDecompressResponseException e) {
			progressDialog.dismiss();
			ErrorLogController.saveError(context, context.getString(R.string.app_could_not_decompress_response_error), context.getString(R.string.api_conection_problem));
			Logger.errorWithThrowable(SmsRequestTask.class.getSimpleName(), "", e);
			handleError(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (!failed) {
			listener.finish(context);
		} else {
			listener.finishWithError(context, errorMessage);
		}
	}

	/**
	 * progressDialog and listener must be non-null, because failure paths dismiss the dialog and
	 * completion always calls the listener.
	 */
	public SmsRequestTask(Context context, Map<String, String> parameters, boolean contaDigital, boolean pjMei, String customUrl, ProgressDialog progressDialog, OnFinishRequestingSMS listener) {
		this.context = context;
		this.parameters = parameters;
		this.contaDigital = contaDigital;
		this.pjMei = pjMei;
		this.listener = listener;
		this.progressDialog = progressDialog;
		this.customUrl = customUrl;
	}

	/**
	 * Marks the run as failed and keeps the exception's message for onPostExecute.
	 */
	private void handleError(Exception e) {
		failed = true;
		errorMessage = e.getMessage();
	}
}
