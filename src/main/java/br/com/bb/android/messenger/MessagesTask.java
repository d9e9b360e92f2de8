/*
 * Background task that lists chat messages, sends a new one, or loads earlier ones, chosen by its
 * two execute arguments, and hands the parsed result to an ActionCallback on the UI thread.
 * doInBackground builds a ServerRequest and runs it through a ServiceManager with
 * MessengerParameterParser and the logged account's id. Each caught exception becomes an
 * AsyncResultMessenger error. onPostExecute may update the load-older button, then calls
 * actionDone every time, with null when the session became invalid.
 */
package br.com.bb.android.messenger;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MessagesTask extends AsyncTask<Object, Void, AsyncResultMessenger> {

	public static final String TAG = MessagesTask.class.getSimpleName();
	private Map<String, String> requestParams;
	private Context mContext;
	private ActionCallback<MessengerParameter, BaseActivity> mActionCallback;
	/**
	 * Set only by the second constructor; while it is null, onPostExecute skips the button
	 * visibility update.
	 */
	private Button buttonLoadOldMessages;
	/**
	 * Relative service paths for listing, sending and adding earlier messages; doInBackground
	 * picks one per call.
	 */
	private static final String URL_LISTAGEM = "servico/MensagemInstantanea/lista";
	private static final String URL_ENVIAR_MENSAGEM = "servico/MensagemInstantanea/envia";
	private static final String URL_MENSAGENS_ANTERIORES = "servico/MensagemInstantanea/adicionaAnteriores";
	
	public MessagesTask(Context context,
			ActionCallback<MessengerParameter, BaseActivity> actionCallback) {
		mContext = context;
		mActionCallback = actionCallback;
	}

	public MessagesTask(Context context,
						ActionCallback<MessengerParameter, BaseActivity> actionCallback,
						Button buttonLoadOldMessages) {
		mContext = context;
		mActionCallback = actionCallback;
		this.buttonLoadOldMessages = buttonLoadOldMessages;
	}



	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected AsyncResultMessenger doInBackground(Object... params) {
		AsyncResultMessenger messenger;
		String url = URL_LISTAGEM;
		ServiceManager<MessengerParameter> smInstance;
		requestParams = new HashMap<>();


		String message = (String) params[0];
		Boolean adicionaMensagensAnteriores = (Boolean) params[1];

		// The older-messages flag takes precedence over text. ("hi", true) posts to
		// adicionaAnteriores with mensagem=hi, ("hi", false) sends, and (null, false) or ("",
		// false) lists.
		if(message != null && !message.isEmpty()){
			url = URL_ENVIAR_MENSAGEM;
			requestParams.put("mensagem", message);
		}

		if(adicionaMensagensAnteriores){
			url =  URL_MENSAGENS_ANTERIORES;
		}

		ServerRequest serverRequest = ServerRequest.createAServerRequest()
				.requestingOn(url).addingAllParameters(requestParams)
				.withinContext(mContext);

		// IOException alone maps to COULD_NOT_CONNECT_TO_SERVER; every other caught failure maps
		// to INVALID_NATIVE_APP.
		try {
			smInstance = new ServiceManager<MessengerParameter>(serverRequest,
					new MessengerParameterParser(), mContext, ApplicationSession
							.getInstance().getLoggedClientAccount()
							.getStringId());

			smInstance.execute();
		} catch (IllegalStateException e) {
			BBLog.e(TAG, "Usuário não está logado");
			return new AsyncResultMessenger(AsyncError.INVALID_NATIVE_APP);
		} catch (JsonParseException e) {
			BBLog.e(TAG, "Erro durante parser do JSON de mensagens", e);
			return new AsyncResultMessenger(AsyncError.INVALID_NATIVE_APP);
		} catch (NetworkOutOfRangeException e) {
			BBLog.e(TAG, "Rede fora de alcance", e);
			return new AsyncResultMessenger(AsyncError.INVALID_NATIVE_APP);
		} catch (CouldNotCreateHttpConnectionToServerException e) {
			BBLog.e(TAG, "Erro ao criar conexão http ao servidor", e);
			return new AsyncResultMessenger(AsyncError.INVALID_NATIVE_APP);
		} catch (IOException e) {
			BBLog.e(TAG, "Erro de comunicação com o servidor", e);
			return new AsyncResultMessenger(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
		} catch (ResponseWithErrorException e) {
			BBLog.e(TAG, "Resposta com erro", e);
			return new AsyncResultMessenger(AsyncError.INVALID_NATIVE_APP);
		} catch (CouldNotDecompressResponseException e) {
			BBLog.e(TAG, "Erro ao descomprimir resposta", e);
			return new AsyncResultMessenger(AsyncError.INVALID_NATIVE_APP);
		} catch (Exception e) {
			BBLog.e(TAG, "Exceção genérica", e);
			return new AsyncResultMessenger(AsyncError.INVALID_NATIVE_APP);
		}

		// A session that is no longer valid after the call yields null instead of an error result;
		// onPostExecute and MessengerCallback both check for null.
		if (!ApplicationSession.isValid()) {
			return null;
		}

		MessengerParameter mensageiroParameter = smInstance.getResult();
		messenger = new AsyncResultMessenger(mensageiroParameter);
		return messenger;
	}

	@Override
	protected void onPostExecute(AsyncResultMessenger result) {

		// Hides the button when the returned list is empty and shows it otherwise, for example
		// after loading older messages. It is skipped on a null or error result.
		if(this.buttonLoadOldMessages != null && result != null && !result.containsError()){
			this.buttonLoadOldMessages.setVisibility(result.getResult().getMessages().isEmpty() ? Button.GONE : Button.VISIBLE);
		}

		// The callback is notified for every outcome, including null and error results.
		mActionCallback.actionDone(result);
		super.onPostExecute(result);
	}
}
