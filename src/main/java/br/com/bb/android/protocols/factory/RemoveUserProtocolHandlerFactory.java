/*
 * Declares itself a ProtocolHandlerFactory for RemoveUserProtocolHandler. Both overloads return
 * null for any input, and the class keeps no state.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.RemoveUserProtocolHandler;

public class RemoveUserProtocolHandlerFactory implements ProtocolHandlerFactory{

	/**
	 * This explicit empty constructor behaves the same as the default one.
	 */
	public RemoveUserProtocolHandlerFactory() {
	}

	@Override
	public RemoveUserProtocolHandler newInstance(Object... args) {
		return null;
	}

	@Override
	public RemoveUserProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
		return null;
	}
}
