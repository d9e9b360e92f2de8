package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.MakeCallProtocolHandler;

/**
 * Protocol Handler Factory responsible for {@link MakeCallProtocolHandler}
 *
 */
public class MakeCallProtocolHandlerFactory implements ProtocolHandlerFactory {

    /**
     * Instantiate a new {@link MakeCallProtocolHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link MakeCallProtocolHandler}
     */
    @Override
    public MakeCallProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // Both the context and the protocol are ignored. Each call returns a new handler with no
        // input.
        return new MakeCallProtocolHandler();
    }

    /**
     * Instantiate a new {@link MakeCallProtocolHandler}
     * @param args arguments
     * @return a new instance of {@link MakeCallProtocolHandler}
     */
    @Override
    public MakeCallProtocolHandler newInstance(final Object... args) {
        // The arguments are ignored. This matches the context overload.
        return new MakeCallProtocolHandler();
    }

}
