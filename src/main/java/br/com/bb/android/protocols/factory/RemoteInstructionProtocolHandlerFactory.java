/*
 * Builds RemoteInstructionProtocolHandler objects. The handler receives either the raw varargs
 * array or the parsed protocol, depending on which overload the caller uses.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.RemoteInstructionProtocolHandler;

/**
 * Esta classe permite instanciar objetos de {@link RemoteInstructionProtocolHandler}
 */
public class RemoteInstructionProtocolHandlerFactory implements ProtocolHandlerFactory {

	@Override
	public RemoteInstructionProtocolHandler<?, ?> newInstance(Object... args) {
		// The args array is forwarded as is, with no check of its length or element types.
		return new RemoteInstructionProtocolHandler<>(args);
	}

	@Override
	public RemoteInstructionProtocolHandler<?, ?> newInstance(final Context context, final BBProtocol protocol) {
		// Only the protocol is forwarded, and the context goes unused.
		return new RemoteInstructionProtocolHandler<>(protocol);
	}

}
