package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.DialogHandler;

/**
 * Protocol Handler Factory for Dialog Protocol
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class DialogFactory implements ProtocolHandlerFactory{

    /**
     * Instantiate a new {@link DialogHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link DialogHandler}
     */
    @Override
    public DialogHandler<?, ?> newInstance(Context context, BBProtocol protocol) {
        // A raw-type construction with the protocol. The context is not used.
        return new DialogHandler(protocol);
    }

    /**
     * Not supported for {@link DialogHandler}
     * @param args arguments
     * @return always null
     */
    @Override
    public DialogHandler<?, ?> newInstance(Object... args) {
        // This always returns null. The varargs path builds no dialog handler.
        return null;
    }
}
