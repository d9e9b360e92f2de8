/*
 * Creates OpenCardReaderProtocolHandler objects through both ProtocolHandlerFactory overloads,
 * each call building a separate new handler with its no-argument constructor.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.OpenCardReaderProtocolHandler;

/**
 * Protocol Handler Factory responsible for openCardReader
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class OpenCardReaderProtocolHandlerFactory implements ProtocolHandlerFactory {

    /**
     * Neither the context nor the parsed protocol reaches the handler, so both overloads return
     * equivalent objects.
     */
    @Override
    public OpenCardReaderProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        return new OpenCardReaderProtocolHandler();
    }

    @Override
    public OpenCardReaderProtocolHandler newInstance(final Object... args) {
        return new OpenCardReaderProtocolHandler();
    }

}
