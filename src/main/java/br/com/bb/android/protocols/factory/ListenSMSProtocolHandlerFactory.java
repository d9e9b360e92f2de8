/*
 * Creates ListenSMSProtocolHandler objects through both ProtocolHandlerFactory overloads. One
 * passes the parsed BBProtocol to the handler's constructor, and the other forwards the raw
 * varargs array.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.ListenSMSProtocolHandler;

/**
 * Protocol Handler Factory for ListenSMS
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class ListenSMSProtocolHandlerFactory implements ProtocolHandlerFactory{

	@Override
	public ListenSMSProtocolHandler<?, ?> newInstance(Context context, BBProtocol protocol) {
		return new ListenSMSProtocolHandler(protocol);
	}

	@Override
	public ListenSMSProtocolHandler<?, ?> newInstance(Object... objects) {
		// The objects array goes to the handler unchanged, so its contents and order are whatever
		// the caller supplied.
		return new ListenSMSProtocolHandler(objects);
	}
}
