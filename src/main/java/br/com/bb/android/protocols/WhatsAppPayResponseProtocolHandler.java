/*
 * Closes a TransactionalActivity with a result taken from the acao value in the callback URL. A
 * decoded "OK" gives RESULT_OK; any other value, or none, gives RESULT_CANCELED. Any other context
 * type, and any exception along the way, is only logged by its message.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.telas.TransactionalActivity;

import java.net.URLDecoder;
import java.util.Map;

import logging.Logger;
import session2.ProtocolRequest;

public class WhatsAppPayResponseProtocolHandler<T, A extends Activity>
	implements ProtocolHandler<T, A> {
	
	/**
	 * Returns everything after the first occurrence of key, or an empty string when protocol is
	 * null or lacks the key. For "cb?acao=OK" it returns "OK", but for "cb?acao=OK&x=1" it returns
	 * "OK&x=1", which later counts as cancelled.
	 */
	private String cutProtocol(String protocol, String key) {
		String tmpProtocol="";
		if(protocol!=null && protocol.contains(key)){
			tmpProtocol=protocol.substring(protocol.indexOf(key)+key.length(),protocol.length());
		}
		return tmpProtocol;
	}
	
	@Override
	public void handle(Context context, ActionCallback<T, A> currentAction,
			String url, Map<String, String> params, ProtocolRequest protocolRequest) {
		
		try {
			if(context instanceof TransactionalActivity) {
				TransactionalActivity transactionalActivity = (TransactionalActivity)context;
				String action = cutProtocol(url, "acao=");
				// Decoding turns percent escapes and '+' into text, so "acao=O%4B" still yields
				// "OK".
				action = URLDecoder.decode(action, "UTF-8");
				
				if (!StringUtil.isEmptyString(action)) {
					transactionalActivity.setResult(action.equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED);			
				} else {
					transactionalActivity.setResult(Activity.RESULT_CANCELED);
				}
				
				// finish runs after setResult in both branches, so the caller receives the chosen
				// code.
				transactionalActivity.finish();
			} else {
				// This exception only reaches the catch below, which logs its message, so handle
				// does not throw from this path.
				throw new IllegalArgumentException(
						"{0} it is not recognized as Activity for callback resolution."
						.replace("{0}", context.toString()));
			}
		} catch (Exception e) {
			Logger.error("WhatsAppPayResponseProtocolHandler", e.getMessage());
		}
	}
}
