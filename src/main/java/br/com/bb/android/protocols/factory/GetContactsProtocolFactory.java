package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.GetContactsProtocol;

/**
 * Protocol Handler Factory for GetContacts
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class GetContactsProtocolFactory implements ProtocolHandlerFactory{

    /**
     * Instantiate a new {@link GetContactsProtocol}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link GetContactsProtocol}
     */
    @Override
    public GetContactsProtocol<?, ?> newInstance(Context context, BBProtocol protocol) {
        // A raw-type construction with the parsed protocol. The context is not used.
        return new GetContactsProtocol(protocol);
    }

    /**
     * instantiate a new {@link GetContactsProtocol}
     * @param args arguments
     * @return a new instance of {@link GetContactsProtocol}
     */
    @Override
    public GetContactsProtocol<?, ?> newInstance(Object... args) {
        // The varargs are forwarded unchanged to the handler constructor, in a raw-type
        // construction.
        return new GetContactsProtocol(args);
    }
}
