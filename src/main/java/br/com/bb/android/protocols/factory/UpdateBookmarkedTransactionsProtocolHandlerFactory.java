/*
 * Chooses between smartphone and tablet variants of UpdateBookmarkedTransactionsProtocolHandler.
 * The context-and-protocol overload asks AndroidUtil.isSmartphone about the given context, while
 * the varargs overload has no context and always returns the tablet variant.
 */
package br.com.bb.android.protocols.factory;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.protocols.UpdateBookmarkedTransactionsProtocolHandler;
import br.com.bb.android.protocols.UpdateBookmarkedTransactionsProtocolHandlerSmartphone;
import br.com.bb.android.protocols.UpdateBookmarkedTransactionsProtocolHandlerTablet;

public class UpdateBookmarkedTransactionsProtocolHandlerFactory<A extends Activity> implements
		ProtocolHandlerFactory {

    @Override
    public UpdateBookmarkedTransactionsProtocolHandler<A> newInstance(
            Object... args) {
        // With no context there is no device check, so the tablet handler is the fixed result.
        return new UpdateBookmarkedTransactionsProtocolHandlerTablet<>();
    }

    @Override
    public UpdateBookmarkedTransactionsProtocolHandler<A> newInstance(final Context context, final BBProtocol protocol) {

        // Only the context decides the variant, and the protocol is not used.
        if(AndroidUtil.isSmartphone(context)){
            return new UpdateBookmarkedTransactionsProtocolHandlerSmartphone<>();
        } else {
            // Any context not reported as a smartphone gets the tablet handler.
            return new UpdateBookmarkedTransactionsProtocolHandlerTablet<>();
        }
    }
}
