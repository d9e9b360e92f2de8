package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.BBCodeRegisterProtocolHandler;

/**
 *  Protocol Handler Factory for BBCodeRegister
 *  @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 */
public class BBCodeRegisterProtocolHandlerFactory implements ProtocolHandlerFactory {


    /**
     * A public no-argument constructor. The factory keeps no state.
     */
    public BBCodeRegisterProtocolHandlerFactory() {
    }

    /**
     * Instantiate a new {@link BBCodeRegisterProtocolHandler}
     * @param context activy context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return A new instance of {@link br.com.bb.android.protocols.BBCodeRegisterProtocolHandler}.
     */
    @SuppressWarnings("unchecked")
    @Override
    public BBCodeRegisterProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // Both the context and the protocol are ignored. The handler gets nothing from the caller
        // on either path.
        return new BBCodeRegisterProtocolHandler();
    }

    /**
     * Instantiate a new {@link BBCodeRegisterProtocolHandler}
     * @param args arguments
     * @return A new instance of {@link br.com.bb.android.protocols.BBCodeRegisterProtocolHandler}.
     */
    @Override
    public BBCodeRegisterProtocolHandler newInstance(final Object... args) {
        // This gives the same result as the context overload. The arguments are ignored.
        return new BBCodeRegisterProtocolHandler();
    }
}
