/*
 * Loads a screen from the server for a protocol action and turns connection, response and parsing
 * failures into error results. getAsyncOperation supplies an operation that builds a server
 * request from the action and parameters, fetches the container through the proxy and returns the
 * container's root screen tagged with the action. On network-level failures that operation also
 * closes the loading dialog and posts a toast on the main thread, using the two helper methods
 * below.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException.ErrorCode;
import br.com.bb.android.api.controller.ViewUpdateController;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.parser.Container;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.proxy.Proxy;
import br.com.bb.android.api.versionmanager.JsonVersionManager;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import logging.Logger;

import java.util.List;
import java.util.Map;

/**
 * Proxy celular - implementacao da conexao remota, comunicacao com o servidor
 * @param <A> tela a ser exibida
 */
public class RemoteProtocolHandler<A extends Activity> extends RenderableProtocolHandler<Screen,A>{

	private static final String TAG = RemoteProtocolHandler.class.getSimpleName();

	/**
	 * Implementacao da checagem/validacao de versoes JSON
	 */
	protected JsonVersionManager mProxyVersionManager;
	
	/**
	 * Construtor
	 * @param jsonVersionManager Validação de versões
	 */
	public RemoteProtocolHandler(JsonVersionManager jsonVersionManager) {
		// Only this constructor sets the version manager; with the no-argument constructor it
		// stays null and Proxy.getInstance receives null.
		this.mProxyVersionManager = jsonVersionManager;
	}

	public RemoteProtocolHandler() {
		super();
	}
	
	/**
	 * Expects a BaseActivity; any other context fails the cast, and that exception, like any other
	 * here, is only logged, so the error paths calling this still return their error result.
	 */
	public void dismissLoadingDialogFragment(Context context){
		try{
			BaseActivity baseActivity = (BaseActivity) context;
			LoadingDialogFragment dialogFragment = (LoadingDialogFragment) baseActivity.getFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG);
			if(dialogFragment != null)
				dialogFragment.dismiss();
		} catch (Exception e) {
			Logger.errorWithThrowable(TAG, "Impossible to dismiss the dialog", e);
		}
	}
	
	@Override
	protected AsyncOperation<Screen> getAsyncOperation(ActionCallback actionCallback) {
		
		// Without a callback, the returned operation never contacts the server and answers
		// NULL_ACTION_CALLBACK every time it runs.
		if(actionCallback == null){
			return new AsyncOperation<Screen>() {
				@Override
				public AsyncResult<Screen> execute(Context currentContext, Map<String, String> parameters, String action) {
					return new ProtocolAsyncResult<Screen>(AsyncError.NULL_ACTION_CALLBACK);
				}
			};
		}else{
			return new AsyncOperation<Screen>() {
				@Override
				public AsyncResult<Screen> execute(Context currentContext, Map<String, String> parameters, String action) {
					try {
						// The request targets the action and carries every entry of parameters;
						// the same two values are reused for the UNAUTHORIZED result below.
						Container resources = Proxy.getInstance(mProxyVersionManager).getContainerResource(
								currentContext,
								ServerRequest.createAServerRequest().requestingOn(action)
										.addingAllParameters(parameters)
										.withinContext(currentContext));
						
						// The root screen of the fetched container is stamped with the action
						// string that requested it before being returned.
						Screen screen = ViewUpdateController.findRootScreen(resources);
						screen.setScreenIdentifier(action);
						
						return new ProtocolAsyncResult<Screen>(screen);
					} catch (NetworkOutOfRangeException e) {
						Logger.errorWithThrowable(TAG, "NetworkOutOfRangeException", e);
						dismissLoadingDialogFragment(currentContext);
						RemoteProtocolHandler.this.sendAlert(currentContext);
						return new ProtocolAsyncResult<Screen>(AsyncError.NETWORK_OUT_OF_RANGE);
					} catch (CouldNotCreateHttpConnectionToServerException e) {
						Logger.errorWithThrowable(TAG, "CouldNotCreateHttpConnectionToServerException", e);
						dismissLoadingDialogFragment(currentContext);
						RemoteProtocolHandler.this.sendAlert(currentContext);
						return new ProtocolAsyncResult<Screen>(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
					} catch (CouldNotDecompressResponseException e) {
						dismissLoadingDialogFragment(currentContext);
						RemoteProtocolHandler.this.sendAlert(currentContext);
						Logger.errorWithThrowable(TAG, "Could not decompress server response", e);
						dismissLoadingDialogFragment(currentContext);
						RemoteProtocolHandler.this.sendAlert(currentContext);
						return new ProtocolAsyncResult<Screen>(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
					} catch (ResponseWithErrorException e) {
						// Only UNAUTHORIZED yields a RemoteProtocolAsyncResult that carries the
						// action and parameters along with the error; any other server error code
						// becomes COULD_NOT_CONNECT_TO_SERVER.
						if(e.getErrorStatusCode() == ErrorCode.UNAUTHORIZED){
							Logger.warningWithThrowable(TAG, "ResponseWithErrorException - UNAUTHORIZED", e);
							return new RemoteProtocolAsyncResult<Screen>(AsyncError.INVALID_PROTOCOL_STRING, ErrorCode.UNAUTHORIZED, action, parameters);
						}
						Logger.warningWithThrowable(TAG, "ResponseWithErrorException - OTHER THEN ANAUTHORIZED", e);
						return new ProtocolAsyncResult<Screen>(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
					} catch (JsonParseException e) {
						return new ProtocolAsyncResult<Screen>(AsyncError.JSON_MAPPING);
					} catch (JsonMappingException e) {
						return new ProtocolAsyncResult<Screen>(AsyncError.JSON_MAPPING);
					} catch (MessageErrorException e) {
						return new ProtocolAsyncResult<Screen>(AsyncError.MESSAGE_ERROR);
					}
					
				}
			};
		}
	}
	
	/**
	 * Posts the toast through a Handler on the main looper, so it can be called from any thread;
	 * the toast appears only after this method returns.
	 */
	public void sendAlert(final Context context){

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
	    @Override
				public void run() {
					Toast.makeText(context, R.string.protocols_not_execute_transaction, Toast.LENGTH_LONG).show();
				}
			});
	}
}
