/*
 * Accepts a protocol request for any result and activity type, but handle reads none of its
 * arguments and never calls the callback, so no result is delivered.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

public class PjUsersListProtocolHandler<T,A extends Activity> implements ProtocolHandler<T, A>{

		@Override
		public void handle(Context currentContext,
				ActionCallback<T, A> callback, String action,
				Map<String, String> parameters, ProtocolRequest protocolRequest) {
		}

}
