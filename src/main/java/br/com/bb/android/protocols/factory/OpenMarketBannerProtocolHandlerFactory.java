/*
 * Supplies OpenMarketBannerHandler objects through the ProtocolHandlerFactory contract. Only the
 * overload that takes a context and a protocol builds a handler.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.OpenMarketBannerHandler;

public class OpenMarketBannerProtocolHandlerFactory implements
		ProtocolHandlerFactory {

	@Override
	public OpenMarketBannerHandler newInstance(Object... objects) {
		// The varargs overload ignores its arguments and returns null.
		return null;
	}

	@Override
	public OpenMarketBannerHandler newInstance(final Context context,
			final BBProtocol protocol) {
		// The context is unused, and the parsed protocol goes to the handler's constructor.
		return new OpenMarketBannerHandler(protocol);
	}

}
