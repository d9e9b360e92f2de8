/*
 * Builds UrlSchemeExternalHandler objects from a parsed BBProtocol. Only the context-and-protocol
 * overload creates one, and the varargs overload returns null.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.UrlSchemeExternalHandler;

/**
 * Factory para instanciar o {@link UrlSchemeExternalHandler}
 */
public class UrlSchemeExternalFactory implements ProtocolHandlerFactory {

	@Override
	public UrlSchemeExternalHandler<?, ?> newInstance(final Object... args) {
		// Null comes back for any argument list.
		return null;
	}

	@Override
	public UrlSchemeExternalHandler<?, ?> newInstance(final Context context, final BBProtocol protocol) {
		// The protocol goes to the handler's constructor, and the context is unused.
		return new UrlSchemeExternalHandler<>(protocol);
	}
}
