/*
 * Creates GoToLoggedAreaPjHandler objects. Both overloads call its no-argument constructor, so the
 * context, parsed BBProtocol and varargs never reach the handler, and each call yields a separate
 * new handler.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.GoToLoggedAreaPjHandler;

public class GoToLoggedAreaPjProtocolHandlerFactory implements ProtocolHandlerFactory {

	public GoToLoggedAreaPjProtocolHandlerFactory() {
	}
	
	@Override
	public GoToLoggedAreaPjHandler newInstance(final Context context, final BBProtocol protocol) {
		return new GoToLoggedAreaPjHandler();
	}

	@Override
	public GoToLoggedAreaPjHandler newInstance(final Object... args) {
		return new GoToLoggedAreaPjHandler();
	}

}
