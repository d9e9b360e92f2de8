/*
 * Implements a protocol handler whose handle method returns at once, without reading its context,
 * callback, URL, parameters or request, so dispatching to it has no effect.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

public class UninstallAppFromContainerProtocolHandler<T, A extends Activity>
		implements ProtocolHandler<T, A> {

	@Override
	public void handle(Context context, ActionCallback<T, A> arg1, String arg2,
			Map<String, String> arg3, ProtocolRequest arg4) {

	}

}
