package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.CallGpsProtocolHandler;

/**
 * Protocol Handler Factory for Gps-related Protocols
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class CallGpsProtocolHandlerFactory implements ProtocolHandlerFactory {

    /**
     * Instantiate a new {@link CallGpsProtocolHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link CallGpsProtocolHandler}
     */
    @Override
    public CallGpsProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // Both the context and the protocol are ignored. The handler takes no arguments on either
        // path.
        return new CallGpsProtocolHandler();
    }

    /**
     * Instantiate a new {@link CallGpsProtocolHandler}
     * @param args arguments
     * @return a new instance of {@link CallGpsProtocolHandler}
     */
    @Override
    public CallGpsProtocolHandler newInstance(final Object... args) {
        // The arguments are ignored. This matches the context overload.
        return new CallGpsProtocolHandler();
    }
}
