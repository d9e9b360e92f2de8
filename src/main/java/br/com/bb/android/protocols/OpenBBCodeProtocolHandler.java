/*
 * A protocol handler whose handle body is empty. Each call returns at once without using the
 * context, the parameters or the callback.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

public class OpenBBCodeProtocolHandler<T,A extends Activity> implements ProtocolHandler<T,A> {

	@Override
	public void handle(Context context, ActionCallback<T,A> callback,
			String action, Map<String, String> parameters, ProtocolRequest originalRequest) {
	}
}
