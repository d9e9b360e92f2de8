/*
 * Creates OpenOurocardProtocolHandler instances. Both overloads build a fresh handler with no
 * arguments, so the context, protocol and varargs passed in are never used.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.OpenOurocardProtocolHandler;

/**
 * The class is marked deprecated, and each factory method suppresses the deprecation warnings
 * raised inside it.
 */
@Deprecated
public class OpenOurocardProtocolHandlerFactory implements
		ProtocolHandlerFactory {

	/* (non-Javadoc)
	 * @see br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory#newInstance(android.content.Context, br.com.bb.android.api.parser.BBProtocol)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public OpenOurocardProtocolHandler newInstance(final Context context,
			final BBProtocol protocol) {
		// Each call returns a new handler, and nothing is cached or shared between calls.
		return new OpenOurocardProtocolHandler<>();
	}

	/* (non-Javadoc)
	 * @see br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory#newInstance(java.lang.Object[])
	 */
	@SuppressWarnings("deprecation")
	@Override
	public OpenOurocardProtocolHandler newInstance(Object... args) {
		return new OpenOurocardProtocolHandler<>();
	}

}
