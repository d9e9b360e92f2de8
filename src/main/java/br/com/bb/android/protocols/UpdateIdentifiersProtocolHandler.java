/*
 * Protocol handler whose handle returns immediately, ignoring the context, callback, URL,
 * parameters and request it receives, so the matching protocol does nothing.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

public class UpdateIdentifiersProtocolHandler<T, A extends Activity>
		implements ProtocolHandler<T, A> {

	@Override
	public void handle(Context context,
			ActionCallback<T, A> currentAction, String url,
			Map<String, String> params, ProtocolRequest protocolRequest) {

	}

}// end class
