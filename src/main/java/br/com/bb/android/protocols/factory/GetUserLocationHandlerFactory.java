package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.GetUserLocationHandler;

/**
 * Protocol Handler Factory for UserLocation
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class GetUserLocationHandlerFactory implements ProtocolHandlerFactory {

    /**
     * Instantiate a new {@link GetUserLocationHandler}
     * @param context Activity Context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link GetUserLocationHandler}
     */
    @Override
    public GetUserLocationHandler newInstance(final Context context, final BBProtocol protocol) {
        // Only the protocol reaches the handler. The context is not used.
        return new GetUserLocationHandler(protocol);
    };

    /**
     * Instantiate a new {@link GetUserLocationHandler}
     * @param args arguments
     * @return a new instance of {@link GetUserLocationHandler}
     */
    @Override
    public GetUserLocationHandler newInstance(final Object... args) {
        // The arguments are ignored, and the handler is built with no protocol.
        return new GetUserLocationHandler();
    };

}
