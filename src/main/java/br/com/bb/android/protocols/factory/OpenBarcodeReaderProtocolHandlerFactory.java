/*
 * Creates OpenBarcodeReaderProtocolHandler objects through both ProtocolHandlerFactory overloads.
 * Each call builds a separate new handler with its no-argument constructor.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.OpenBarcodeReaderProtocolHandler;

/**
 * Protocol Handler Factory responsible for OpenBarcodeReader
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class OpenBarcodeReaderProtocolHandlerFactory implements ProtocolHandlerFactory {

    /**
     * The context and parsed protocol are not passed on, so this overload and the varargs one
     * produce equivalent handlers.
     */
    @Override
    public OpenBarcodeReaderProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        return new OpenBarcodeReaderProtocolHandler();
    }

    @Override
    public OpenBarcodeReaderProtocolHandler newInstance(final Object... args) {
        return new OpenBarcodeReaderProtocolHandler();
    }

}
