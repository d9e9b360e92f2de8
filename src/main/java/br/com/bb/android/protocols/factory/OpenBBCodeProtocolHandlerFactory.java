/*
 * Both ProtocolHandlerFactory overloads here return null, so no OpenBBCodeProtocolHandler is ever
 * built from a context, protocol or argument list.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.OpenBBCodeProtocolHandler;

/**
 * Protocol Handler Factory responsible for OpenBBCode
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class OpenBBCodeProtocolHandlerFactory implements ProtocolHandlerFactory {

	/**
	 * The context and protocol are ignored, so callers must expect and handle the null result.
	 */
	@Override
	public OpenBBCodeProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
		return null;
	}

	@Override
	public OpenBBCodeProtocolHandler newInstance(final Object... args) {
		return null;
	}
}
