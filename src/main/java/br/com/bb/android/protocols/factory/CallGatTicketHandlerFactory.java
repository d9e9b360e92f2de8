package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.CallGatTicketHandler;

/**
 * Protocol Handler Factory for GatTicket
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class CallGatTicketHandlerFactory implements ProtocolHandlerFactory {

    /**
     * Instantiate a new {@link CallGatTicketHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link CallGatTicketHandler}
     */
    @Override
    public CallGatTicketHandler newInstance(final Context context, final BBProtocol protocol) {
        // Only the protocol is passed on. The context is not used.
        return new CallGatTicketHandler(protocol);
    }

    /**
     * Instantiate a new {@link CallGatTicketHandler}
     * @param args arguments
     * @return a new instance of {@link CallGatTicketHandler}
     */
    @Override
    public CallGatTicketHandler newInstance(final Object... args) {
        // The arguments are ignored, and the handler is built without a protocol.
        return new CallGatTicketHandler();
    }
}
