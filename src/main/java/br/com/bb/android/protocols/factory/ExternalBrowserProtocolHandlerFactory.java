package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.ExternalBrowserProtocolHandler;

/**
 * Protocol Handler Factory for External Browser Protocol
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class ExternalBrowserProtocolHandlerFactory implements ProtocolHandlerFactory {

    /**
     * Instantiate a new {@link ExternalBrowserProtocolHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link ExternalBrowserProtocolHandler}
     */
    @Override
    public ExternalBrowserProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // Both the context and the protocol are ignored. Each call returns a new, argument-free
        // handler.
        return new ExternalBrowserProtocolHandler();
    }

    /**
     * Instantiate a new {@link ExternalBrowserProtocolHandler}
     * @param args arguments
     * @return a new instance of {@link ExternalBrowserProtocolHandler}
     */
    @Override
    public ExternalBrowserProtocolHandler newInstance(final Object... args) {
        // The arguments are ignored. This gives the same result as the context overload.
        return new ExternalBrowserProtocolHandler();
    }
}
