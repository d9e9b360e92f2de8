/*
 * Implements ProtocolHandlerFactory for PjUsersListProtocolHandler. Both overloads return null
 * regardless of input, so this factory produces no handler object.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.PjUsersListProtocolHandler;

public class PjUsersListProtocolHandlerFactory implements ProtocolHandlerFactory{

	@Override
	public PjUsersListProtocolHandler newInstance(Object... args) {
		// The result is null for every input, including an empty array.
		return null;
	}

	@Override
	public PjUsersListProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
		return null;
	}

}
