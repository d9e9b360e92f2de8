/*
 * Creates InsertAccountHandler objects for the ProtocolHandlerFactory contract, handing the parsed
 * BBProtocol to each new handler and ignoring the context.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.InsertAccountHandler;

/**
 * 
 * Protocol Handler Factory for Insert Account
 * {@link ProtocolHandlerFactory}
 *
 */
public class InsertAccountProtocolHandlerFactory implements ProtocolHandlerFactory{

	@Override
	public InsertAccountHandler<?, ?> newInstance(Context context, BBProtocol protocol) {
		return new InsertAccountHandler(protocol);
	}

	/**
	 * Returns null for any arguments, so callers need the protocol overload to get a handler.
	 */
	@Override
	public InsertAccountHandler<?, ?> newInstance(Object... args) {
		return null;
	}
}
