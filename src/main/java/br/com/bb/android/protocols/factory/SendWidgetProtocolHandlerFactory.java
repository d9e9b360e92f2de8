/*
 * Typed to return SendWidgetProtocolHandler, but both overloads return null for every input, so
 * this factory never yields a handler.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.SendWidgetProtocolHandler;

public class SendWidgetProtocolHandlerFactory implements ProtocolHandlerFactory {

	@Override
	public SendWidgetProtocolHandler newInstance(Object... args) {
		// The arguments are never read, not even their count.
		return null;
	}

	@Override
	public SendWidgetProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
		return null;
	}
}
