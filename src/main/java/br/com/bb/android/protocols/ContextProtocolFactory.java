/*
 * Supplies ContextProtocolHandler instances for the context protocol. Both factory methods ignore
 * their arguments and return a new handler each time, and that handler has no fields.
 */
package br.com.bb.android.protocols;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;

/**
 * Protocol HandlerFactory para o protocolo context
 * {@link br.com.bb.android.protocols.ContextProtocolHandler}
 *
 */
public class ContextProtocolFactory implements ProtocolHandlerFactory {

	@Override
	public ContextProtocolHandler<?, ?> newInstance(Context context, BBProtocol protocol) {
		return new ContextProtocolHandler();
	}

	@Override
	public ContextProtocolHandler<?, ?> newInstance(Object... arguments) {
		return new ContextProtocolHandler();
	}

}
