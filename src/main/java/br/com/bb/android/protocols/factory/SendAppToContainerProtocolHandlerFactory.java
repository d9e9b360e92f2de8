/*
 * Fulfils the ProtocolHandlerFactory contract for SendAppToContainerProtocolHandler. Both factory
 * methods return null without reading the context, protocol or varargs.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.SendAppToContainerProtocolHandler;

public class SendAppToContainerProtocolHandlerFactory implements
		ProtocolHandlerFactory {

	@Override
	public SendAppToContainerProtocolHandler newInstance(Object... args) {
		// No handler is created for any argument list, empty or not.
		return null;
	}

	@Override
	public SendAppToContainerProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
		return null;
	}
}
