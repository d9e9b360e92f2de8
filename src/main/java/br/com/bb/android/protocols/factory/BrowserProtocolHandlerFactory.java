package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.BrowserProtocolHandler;

/**
 * Protocol Handler Factory for Browser Protocol
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class BrowserProtocolHandlerFactory implements ProtocolHandlerFactory {

    /**
     * Instantiate a new {@link BrowserProtocolHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link BrowserProtocolHandler}
     */
    @Override
    public BrowserProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // Both the context and the protocol are ignored. Every call yields an identical,
        // argument-free handler.
        return new BrowserProtocolHandler();
    }

    /**
     * Instantiate a new {@link BrowserProtocolHandler}
     * @param args arguments
     * @return a new instance of {@link BrowserProtocolHandler}
     */
    @Override
    public BrowserProtocolHandler newInstance(final Object... args) {
        // The arguments are ignored. This matches the context overload.
        return new BrowserProtocolHandler();
    }
}
