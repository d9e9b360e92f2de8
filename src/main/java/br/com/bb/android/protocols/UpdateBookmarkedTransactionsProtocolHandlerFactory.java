/*
 * Builds the bookmarked-transactions handler that suits the device. The context-aware newInstance
 * returns the smartphone subclass when AndroidUtil.isSmartphone reports a smartphone, and the
 * tablet subclass otherwise.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.api.utils.AndroidUtil;

public class UpdateBookmarkedTransactionsProtocolHandlerFactory<A extends Activity>
		implements ProtocolHandlerFactory {

	@Override
	public UpdateBookmarkedTransactionsProtocolHandler<A> newInstance(
			Context context, BBProtocol protocol) {

		UpdateBookmarkedTransactionsProtocolHandler<A> protocolHandler;

		if (AndroidUtil.isSmartphone(context)) {
			protocolHandler = 
					new UpdateBookmarkedTransactionsProtocolHandlerSmartphone<A>();

		} else {
			protocolHandler = 
					new UpdateBookmarkedTransactionsProtocolHandlerTablet<A>();
		}// end if

		return protocolHandler;
	}

	/**
	 * The varargs form ignores its arguments and always returns the tablet subclass, without
	 * checking the device.
	 */
	@Override
	public UpdateBookmarkedTransactionsProtocolHandler<A> newInstance(
			Object... params) {
		return new UpdateBookmarkedTransactionsProtocolHandlerTablet<A>();
	}// end method newInstance
}// end class
