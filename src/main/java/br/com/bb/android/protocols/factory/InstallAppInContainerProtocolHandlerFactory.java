/*
 * Both ProtocolHandlerFactory overloads return null here, so no
 * InstallAppInContainerProtocolHandler is produced for any input.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.InstallAppInContainerProtocolHandler;

/**
 * Protocol Handler Factory for InstallApp
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class InstallAppInContainerProtocolHandlerFactory implements ProtocolHandlerFactory {

	/**
	 * The context and protocol are not read. A caller receiving null has no handler to run and
	 * must handle that case before invoking anything.
	 */
	@Override
	public InstallAppInContainerProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
		return null;
	}

	@Override
	public InstallAppInContainerProtocolHandler newInstance(final Object... objects) {
		return null;
	}
}
