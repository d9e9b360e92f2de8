package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.LocalDataProtocolHandler;

/**
 * Protocol Handler Factory for LocalData
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class LocalDataProtocolFactory implements ProtocolHandlerFactory {

    /**
     * Instantiate a new {@link LocalDataProtocolHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link LocalDataProtocolHandler}
     */
    @Override
    public LocalDataProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // Only the protocol is passed on. The context is not used.
        return new LocalDataProtocolHandler(protocol);
    }

    /**
     * Instantiate a new {@link LocalDataProtocolHandler}
     * @param args arguments
     * @return a new instance of {@link LocalDataProtocolHandler}
     */
    @Override
    public LocalDataProtocolHandler newInstance(final Object... args) {
        // The arguments are ignored, and the handler is built without a protocol.
        return new LocalDataProtocolHandler();
    }
}
