/*
 * Both ProtocolHandlerFactory overloads here return null, so no InstallWidgetProtocolHandler is
 * produced for any context, protocol or argument list.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.InstallWidgetProtocolHandler;

/**
 * Protocol Handler Factory for Widgets
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class InstallWidgetProtocolHandlerFactory implements ProtocolHandlerFactory {

	/**
	 * Callers must check the result for null before invoking anything on it, since these overloads
	 * never build a handler.
	 */
	@Override
	public InstallWidgetProtocolHandler newInstance(final Context activityContext, final BBProtocol protocol) {
		return null;
	}

	@Override
	public InstallWidgetProtocolHandler newInstance(final Object... arguments) {
		return null;
	}
}
