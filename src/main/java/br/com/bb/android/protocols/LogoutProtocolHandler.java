/*
 * Ends the user's session through the SessionManager singleton, then reports completion to the
 * callback with a null result. The context, action and parameters are not used.
 */
package br.com.bb.android.protocols;

import android.content.Context;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session.SessionManager;

import session2.ProtocolRequest;

/**
 * Protocolo que desloga o cliente do sistema.
 */
public class LogoutProtocolHandler implements ProtocolHandler<Void, BaseActivity>{

	@Override
	public void handle(final Context context, final ActionCallback<Void, BaseActivity> viewHolder, final String actionAlias,
			final Map<String, String> parameters, final ProtocolRequest request) {
		
		/*Chama o método de logout na SessionManager*/
		SessionManager.getInstance().logout();
		// viewHolder must be non-null, since actionDone is called without a check.
		viewHolder.actionDone(null);

	}

}
