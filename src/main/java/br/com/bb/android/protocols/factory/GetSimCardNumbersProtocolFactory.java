package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.GetSimCardNumbersProtocol;

/**
 * Protocol Handler Factory for GetSimCardNumbers
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class GetSimCardNumbersProtocolFactory implements ProtocolHandlerFactory{

    /**
     * Instantiate a new {@link GetSimCardNumbersProtocol}
     * @param context Activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link GetSimCardNumbersProtocol}
     */
    @Override
    public GetSimCardNumbersProtocol<?, ?> newInstance(Context context, BBProtocol protocol) {
        // A raw-type construction with the parsed protocol. The context is not used.
        return new GetSimCardNumbersProtocol(protocol);
    }

    /**
     * Instantiate a new {@link GetSimCardNumbersProtocol}
     * @param args arguments
     * @return a new instance of {@link GetSimCardNumbersProtocol}
     */
    @Override
    public GetSimCardNumbersProtocol<?, ?> newInstance(Object... args) {
        // The varargs are passed straight through to the handler, with no checks on their count or
        // types.
        return new GetSimCardNumbersProtocol(args);
    }
}
