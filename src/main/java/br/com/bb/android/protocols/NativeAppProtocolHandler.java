/*
 * Opens an external app named by the action, or sends the user to install it. handle takes the url
 * parameter out of the action and gives it a scheme form if it has none. launch then reads the
 * package id from it and either starts that package or opens the store page. A missing activity is
 * reported through the callback as INVALID_NATIVE_APP.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.AndroidUtil;

import logging.Logger;

import java.util.Map;

import session2.ProtocolRequest;

public class NativeAppProtocolHandler<T,A extends Activity> implements ProtocolHandler<T,A> {
	
	/**
	 * Returns everything after the first "id=", so any later parameters stay attached to the
	 * package name.
	 */
	private String cutPackage(String query){
		String pack = query.substring(query.indexOf("id=") + 3);
		return  pack;
	}

	/**
	 * Takes the text after the first match of param and stops at the next "&". If param is absent,
	 * it returns the empty string.
	 */
	private String cutProtocol(String query, String param){
		String url = "";
		if(query.contains(param)) {
			url = query.substring(query.indexOf(param) + param.length(), query.length());
			if(url.contains("&")){
				url = url.substring(0, url.indexOf("&"));
			}
		}
		return url;
	}
	
	private void launch(Context context, ActionCallback<T,A> callback, String url){
		try {
			String pack = cutPackage(url);
			// The installed check uses only the package id, while the store fallback gets the
			// whole url.
			if(AndroidUtil.isPackageInstalled(pack, context)){
				AndroidUtil.launchInstalledPackage(pack, context);
			}
			else{
				AndroidUtil.lauchGooglePlayToInstallApp(url, context);
			}
		} catch (ActivityNotFoundException e) {
			Logger.errorWithThrowable(NativeAppProtocolHandler.class.getSimpleName(), "", e);
			// The callback must be non-null here, because it is only used on this failure path.
			ProtocolAsyncResult<T> fail = new ProtocolAsyncResult<>(AsyncError.INVALID_NATIVE_APP);
			callback.actionDone(fail);			
		}
	}
	


	@Override
	public void handle(Context context, ActionCallback<T,A> callback,
			String action, Map<String, String> parameters, ProtocolRequest originalRequest) {		
		
		String url = cutProtocol(action, "url=");
		if(!url.contains("://"))
			url += "://?";

		
		launch(context, callback, url);
	}

}
