/*
 * Creates UpdateProfileProtocolHandler objects. Both overloads build a new handler through the
 * no-argument constructor, discarding the context, protocol or varargs supplied.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.UpdateProfileProtocolHandler;

public class UpdateProfileProtocolHandlerFactory implements
		ProtocolHandlerFactory {

	@Override
	public UpdateProfileProtocolHandler newInstance(
			Object... args) {
		// Gives the same result as the context-and-protocol overload.
		return new UpdateProfileProtocolHandler<>();
	}

	@Override
	public UpdateProfileProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
		// The protocol is not passed on to the handler.
		return new UpdateProfileProtocolHandler<>();
	}
}
