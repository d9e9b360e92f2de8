package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.utils.HardwareUtil;
import br.com.bb.android.api.utils.StringUtil;

import activityresult.ActivityResultObserver;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

import session2.ProtocolRequest;

/**
 *
 * Card Reader action torna possível a chamada do leitor fotografico de cartao.
 *
 * <p>Parametros extras:
 * nomeParametroCodigo: nome do parametro que recebe o numero do cartao
 * acaoSucesso: acao executada apos a leitura
 * </p>
 *
 * @see ProtocolHandler
 */
public class OpenCardReaderProtocolHandler<A extends Activity> implements ProtocolHandler<ReadCard,A>, ActionCallback<String,A>, ActivityResultObserver {


	public static final String TAG = OpenCardReaderProtocolHandler.class.getCanonicalName();

	/**
	 * The string values are the parameter keys read from the map and the query string.
	 */
	public enum OpenCardReaderParameters {

		TYPE("tipo"),
		ACTION("acaoSucesso"),
		PARAMETER_NAME("nomeParametroCodigo"),
		CONTEXT("contexto");

		private String operation;

		OpenCardReaderParameters(String operation){
			this.operation = operation;
		}

		public static String retrieveParamValueFromQueryString(String action, OpenCardReaderParameters param){
			return StringUtil.retrieveParamValueFromQueryString(action, param.toString(), false);
		}

		public static String retrieveParameterValueFromMap(Map<String, String> parameters, OpenCardReaderParameters param){
			return parameters.get(param.toString());
		}

		@Override
		public String toString(){
			return operation;
		}
	}

	private String mParameterName, mUrl;
	private HashMap<String, String> mParameters = new HashMap<String, String>();
	private ActionCallback<ReadCard,A> mFatherCallback;
	private Context mContext;

	/**
	 * Receives the reader's result and forwards it to the caller's callback as a ReadCard.
	 */
	@Override
	public void actionDone(AsyncResult<String> result) {
		ProtocolAsyncResult<ReadCard> protocol;
		Logger.debugChunked(TAG,"actionDone");

		Logger.debugChunked(TAG,String.valueOf(result.getResult()));


		if (mFatherCallback != null) {


			// Trata resultado da leitura
			if (!result.containsError()&& result.getResult()!=null){
				final String code = result.getResult().toString();

				ReadCard readCard = new ReadCard(mUrl, mParameterName, code, mParameters);
				protocol = new ProtocolAsyncResult<ReadCard>(readCard);
				mFatherCallback.updateContextActivity((A)mContext);
				mFatherCallback.actionDone(protocol);
			} else{
				if (result.getError() != null) {
					//nao pode instanciar a camera ou usuário cancelou leitura
					protocol = new ProtocolAsyncResult<ReadCard>(AsyncError.COULD_NOT_INITIATE_CAMERA);
					mFatherCallback.actionDone(protocol);
				}else{
					mFatherCallback.updateContextActivity((A)mContext);
					mFatherCallback.actionDone(new ProtocolAsyncResult<ReadCard>(result.getError()));
				}
			}
		} else {
			// handle always sets the caller's callback before anything else, so a null one here
			// means handle was never run.
			throw new RuntimeException("Open Card Reader actioncallback null");
		}
	}

	@Override
	public void handle(Context context, ActionCallback<ReadCard,A> callback,
			String action, Map<String, String> parameters, ProtocolRequest originalRequest) {

		// This is set before the camera check so the no-camera error can be reported to the
		// caller's callback.
		mFatherCallback = callback;

		if(!HardwareUtil.hasCamera(context)){
			ProtocolAsyncResult<ReadCard> protocol = new ProtocolAsyncResult<ReadCard>(AsyncError.COULD_NOT_INITIATE_CAMERA);
			mFatherCallback.actionDone(protocol);
			return;
		}

		if(parameters != null && !parameters.isEmpty()){
			mParameters.putAll(parameters);
		}

		// A null map throws here, because the map lookup is done before any query string fallback.
		mParameterName = OpenCardReaderParameters.retrieveParameterValueFromMap(parameters, OpenCardReaderParameters.PARAMETER_NAME);
		mUrl = OpenCardReaderParameters.retrieveParameterValueFromMap(parameters, OpenCardReaderParameters.ACTION);

		if (mParameterName == null || mParameterName.isEmpty()){
			mParameterName = OpenCardReaderParameters.retrieveParamValueFromQueryString(action, OpenCardReaderParameters.PARAMETER_NAME);
		}
		if (mUrl == null || mUrl.isEmpty()){
			mUrl = OpenCardReaderParameters.retrieveParamValueFromQueryString(action, OpenCardReaderParameters.ACTION);
		}

		// The observer must be registered with the code 15261, and a context that is not a
		// BaseActivity throws on the cast.
		mContext = context;

		((BaseActivity)context).addActivityResultObserver(15261, this);

	}

	/**
	 * Stores the card number under the parameter name the caller asked for, then runs the success
	 * action with all the stored parameters.
	 */
	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

		try {
			// With no data or no card number, nothing is run and the caller's callback is never
			// called.
			if((data != null)&&(data.getStringExtra("cardNumber")!= null)){
				mParameters.put(mParameterName, data.getStringExtra("cardNumber"));

				ActionCallback actionCallback = ProtocolsConfig.getInstance().getProtocol(mUrl).getActionCallback(context, mUrl, true);

				ProtocolAccessor<?, ?> protocolAccessor = new ProtocolAccessor(mUrl, context);
				ProtocolHandler protocolHandler = protocolAccessor.getProtocolHandler();
				protocolHandler.handle(context, actionCallback, mUrl, mParameters, null);
			}
		} catch ( ProtocolExecutorConfigException | InstantiationException | IllegalAccessException  | ProtocolNotFoundException exception) {
			Logger.error("BBCodeRegisterActioncallback", "Protocol not found. Action = "
					+ mUrl);
		}

	}

	@Override
	public void updateContextActivity(A activity) {
		this.mContext = activity;
	}

}
