/*
 * Declared as the ProtocolHandlerFactory for UninstallAppFromContainerProtocolHandler. Both
 * overloads return null regardless of the context, protocol or varargs they receive.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.UninstallAppFromContainerProtocolHandler;

public class UninstallAppFromContainerProtocolHandlerFactory implements
		ProtocolHandlerFactory {

	@Override
	public UninstallAppFromContainerProtocolHandler newInstance(
			Object... args) {
		// Null comes back even for an empty argument array.
		return null;
	}

	@Override
	public UninstallAppFromContainerProtocolHandler newInstance(
			final Context context, final BBProtocol protocol) {
		return null;
	}
}
