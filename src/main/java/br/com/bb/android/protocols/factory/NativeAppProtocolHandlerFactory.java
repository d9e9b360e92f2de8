package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.NativeAppProtocolHandler;

/**
 * Protocol Handler Factory for NativeApp
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class NativeAppProtocolHandlerFactory implements ProtocolHandlerFactory {

    /**
     * Instantiate a new {@link NativeAppProtocolHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link NativeAppProtocolHandler}
     */
    @Override
    public NativeAppProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // Both the context and the protocol are ignored. Each call returns a new handler with no
        // input.
        return new NativeAppProtocolHandler();
    }

    /**
     * Instantiate a new {@link NativeAppProtocolHandler}
     * @param args arguments
     * @return a new instance of {@link NativeAppProtocolHandler}
     */
    @Override
    public NativeAppProtocolHandler newInstance(final Object... args) {
        // The arguments are ignored. This gives the same result as the context overload.
        return new NativeAppProtocolHandler();
    }
}
