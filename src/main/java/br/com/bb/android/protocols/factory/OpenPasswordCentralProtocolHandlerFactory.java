/*
 * Builds OpenPasswordCentralHandler objects for the protocol framework by passing the parsed
 * BBProtocol to the handler's constructor. The generic overload yields no handler.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.OpenPasswordCentralHandler;

public class OpenPasswordCentralProtocolHandlerFactory implements ProtocolHandlerFactory {

	@Override
	public OpenPasswordCentralHandler<?, ?> newInstance(Object... args) {
		// Returns null whatever the arguments, so callers only get a handler from the Context and
		// BBProtocol overload.
		return null;
	}

	/**
	 * @see br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory#newInstance(android.content.Context, br.com.bb.android.api.parser.BBProtocol)
	 * @see br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory
	 */
	@Override
	public OpenPasswordCentralHandler<?, ?> newInstance(final Context context, final BBProtocol protocol) {

		// The context is not used, and only the protocol reaches the new handler.
		return new OpenPasswordCentralHandler<>(protocol);
	}

}
