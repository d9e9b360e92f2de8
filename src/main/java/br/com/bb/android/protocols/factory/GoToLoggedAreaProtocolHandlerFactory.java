/*
 * Creates GoToLoggedAreaHandler objects by passing the parsed BBProtocol into the handler's
 * constructor. The activity context is not used.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.GoToLoggedAreaHandler;

public class GoToLoggedAreaProtocolHandlerFactory implements ProtocolHandlerFactory {

	public GoToLoggedAreaProtocolHandlerFactory() {
	}
	
	@Override
	public GoToLoggedAreaHandler<?, ?> newInstance(final Context activityContext, final BBProtocol protocol) {
		return new GoToLoggedAreaHandler(protocol);
	}

	/**
	 * The varargs overload returns null for any input, so only the protocol-based path yields a
	 * handler.
	 */
	@Override
	public GoToLoggedAreaHandler<?, ?> newInstance(final Object... args) {
		return null;
	}

}
