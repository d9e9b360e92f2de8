/*
 * Builds OpenToastProtocolHandler objects. It forwards either the raw varargs array or the parsed
 * protocol to the matching handler constructor.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.OpenToastProtocolHandler;

public class OpenToastProtocolHandlerFactory implements ProtocolHandlerFactory {

	@Override
	public OpenToastProtocolHandler<?, ?> newInstance(Object... args) {
		// The whole args array goes to the handler unchanged, and its layout is left to the
		// handler.
		return  new OpenToastProtocolHandler<>(args);
	}

	@Override
	public OpenToastProtocolHandler<?, ?> newInstance(final Context context, final BBProtocol protocol) {
		// The context is ignored.
		return new OpenToastProtocolHandler<>(protocol);
	}

}
