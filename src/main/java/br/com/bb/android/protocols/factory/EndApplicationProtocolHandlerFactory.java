package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.EndApplicationProtocolHandler;

/**
 * Protocol Handler Factory for End Aplication Protocol
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class EndApplicationProtocolHandlerFactory implements ProtocolHandlerFactory {

    /**
     * Instantiate a new {@link EndApplicationProtocolHandler}
     * @param activityContext activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link EndApplicationProtocolHandler}
     */
    @Override
    public EndApplicationProtocolHandler newInstance(final Context activityContext, final BBProtocol protocol){
        // Both the context and the protocol are ignored. The handler takes no input.
        return new EndApplicationProtocolHandler();
    }

    /**
     * Instantiate a new {@link EndApplicationProtocolHandler}
     * @param args arguments
     * @return a new instance of {@link EndApplicationProtocolHandler}
     */
    @Override
    public EndApplicationProtocolHandler newInstance(final Object... args) {
        // The arguments are ignored, and each call returns a fresh, argument-free handler, like
        // the context overload.
        return new EndApplicationProtocolHandler();
    }

}
