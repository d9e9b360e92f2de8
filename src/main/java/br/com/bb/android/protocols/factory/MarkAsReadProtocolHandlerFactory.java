/*
 * Returns a new MarkAsReadProtocolHandlerImpl on each call, typed as
 * MarkAsReadProtocolHandler<Void, Activity>, so callers see only that declared type.
 */
package br.com.bb.android.protocols.factory;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.MarkAsReadProtocolHandler;
import br.com.bb.android.protocols.MarkAsReadProtocolHandlerImpl;

/**
 * Protocol Handler Factory for Mark As Read
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class MarkAsReadProtocolHandlerFactory implements ProtocolHandlerFactory {

	@Override
	public MarkAsReadProtocolHandler<Void, Activity> newInstance(Context context, BBProtocol protocol) {
		// Neither the context nor the protocol reaches the implementation. This overload and the
		// varargs one both call its no-argument constructor, so the two paths build identical
		// handlers.
		return new MarkAsReadProtocolHandlerImpl();
	}

	@Override
	public MarkAsReadProtocolHandler<Void, Activity> newInstance(Object... args) {
		return new MarkAsReadProtocolHandlerImpl();
	}

}
