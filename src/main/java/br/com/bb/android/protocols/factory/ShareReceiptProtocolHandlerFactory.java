/*
 * Creates ShareReceiptProtocolHandler instances typed to an Activity subclass A. The
 * context-and-protocol overload passes the protocol to the handler, while the varargs overload
 * uses the no-argument constructor.
 */
package br.com.bb.android.protocols.factory;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.ShareReceiptProtocolHandler;

/**
 * Suppresses deprecation warnings across the whole class.
 */
@SuppressWarnings("deprecation")
public class ShareReceiptProtocolHandlerFactory<A extends Activity> implements ProtocolHandlerFactory {

	@Override
	public ShareReceiptProtocolHandler<A> newInstance(Object... args) {
		// The args are ignored.
		return new ShareReceiptProtocolHandler<A>();
	}

	@Override
	public ShareReceiptProtocolHandler<A> newInstance(final Context context,
			final BBProtocol protocol) {
		// The context is unused.
		return new ShareReceiptProtocolHandler<A>(protocol);
	}

}
