/*
 * Creates OpenDialogWindowProtocolHandler objects through both ProtocolHandlerFactory overloads.
 * Each call builds a separate new handler with its no-argument constructor.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.OpenDialogWindowProtocolHandler;

/**
 * Protocol Handler Factory responsible for OpenDialogWindow
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class OpenDialogWindowProtocolHandlerFactory implements ProtocolHandlerFactory {

    /**
     * The context and parsed protocol are dropped, so this overload and the varargs one yield
     * equivalent handlers.
     */
    @Override
    public OpenDialogWindowProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        return new OpenDialogWindowProtocolHandler();
    }

    @Override
    public OpenDialogWindowProtocolHandler newInstance(final Object... args) {
        return new OpenDialogWindowProtocolHandler();
    }
}
