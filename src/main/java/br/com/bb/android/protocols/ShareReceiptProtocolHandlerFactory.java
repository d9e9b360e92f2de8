/*
 * Creates ShareReceiptProtocolHandler instances: the varargs form ignores its arguments and builds
 * one without a BBProtocol, while the other ignores the context and passes the BBProtocol on.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;

public class ShareReceiptProtocolHandlerFactory<A extends Activity> implements ProtocolHandlerFactory {

    @Override
    public ShareReceiptProtocolHandler<A> newInstance(Object... objects) {
        return new ShareReceiptProtocolHandler<>();
    }

    @Override
    public ShareReceiptProtocolHandler<A> newInstance(Context context, BBProtocol bbProtocol) {
        return new ShareReceiptProtocolHandler<A>(bbProtocol);
    }
}
