/*
 * Ends the session if a user is logged in, then closes the app through the context. An
 * EndApplicationListener gets onEndApplication, and any other Activity is finished. Any other kind
 * of context only loses the session.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.protocols.observer.EndApplicationListener;

import java.util.Map;

import session2.ApplicationSession;
import session2.ProtocolRequest;

public class EndApplicationProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A> {
	
	@Override
	public void handle(Context context, ActionCallback<T, A> callback, final String protocolString,
			final Map<String, String> parameters, final ProtocolRequest request) {
		if (ApplicationSession.isLoggedIn()) {
			ApplicationSession.getInstance().endSession();
		}
		if (context instanceof EndApplicationListener) {
			((EndApplicationListener)context).onEndApplication();
		} else if (context instanceof Activity) {
			((Activity)context).finish();
		}
	}

}
