/*
 * Returns an UpdateCustomTransactionsProtocolHandler in a smartphone or tablet form. The device
 * check through AndroidUtil.isSmartphone runs only in the context-and-protocol overload, and the
 * varargs overload skips it.
 */
package br.com.bb.android.protocols.factory;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.protocols.UpdateCustomTransactionsProtocolHandler;
import br.com.bb.android.protocols.UpdateCustomTransactionsProtocolHandlerSmartphone;
import br.com.bb.android.protocols.UpdateCustomTransactionsProtocolHandlerTablet;

public class UpdateCustomTransactionsProtocolHandlerFactory<A extends Activity> implements
		ProtocolHandlerFactory {

    @Override
    public UpdateCustomTransactionsProtocolHandler<A> newInstance(Object... args) {
        // The args are not inspected, so this path always yields the tablet variant.
        return new UpdateCustomTransactionsProtocolHandlerTablet<>();
    }

    @Override
    public UpdateCustomTransactionsProtocolHandler<A> newInstance(final Context context, final BBProtocol protocol) {

        // The variant follows the context's device type alone, and the protocol is ignored.
        if(AndroidUtil.isSmartphone(context)){
            return new UpdateCustomTransactionsProtocolHandlerSmartphone<>();
        } else {
            // Every context that fails the smartphone check falls through to the tablet handler.
            return new UpdateCustomTransactionsProtocolHandlerTablet<>();
        }
    }
}
