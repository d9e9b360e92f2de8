/*
 * Factory whose two newInstance overloads ignore their arguments and each return a new
 * SaqueMovelProtocolHandler, so every call gets a fresh handler.
 */
package br.com.bb.android.saquemovel;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;

public class SaqueMovelProtocolFactory implements ProtocolHandlerFactory {

	public SaqueMovelProtocolFactory() {

	}

	@Override
	public SaqueMovelProtocolHandler newInstance( Object... args ) {
		return new SaqueMovelProtocolHandler<>();
	}

	@Override
	public SaqueMovelProtocolHandler newInstance( Context context, BBProtocol rule ) {
		return new SaqueMovelProtocolHandler<>();
	}
}
