package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.MenuUpdateProtocolHandler;

/**
 * Protocol Handler Factory for MenuUpdate
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class MenuUpdateProtocolFactory implements ProtocolHandlerFactory{

    /**
     * Instantiate a new {@link MenuUpdateProtocolHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link MenuUpdateProtocolHandler}
     */
    @Override
    public MenuUpdateProtocolHandler newInstance(Context context, BBProtocol protocol) {
        // Only the protocol is passed on. The context is not used.
        return new MenuUpdateProtocolHandler(protocol);
    }

    /**
     * Instantiate a new {@link MenuUpdateProtocolHandler}
     * @param args arguments
     * @return a new instance of {@link MenuUpdateProtocolHandler}
     */
    @Override
    public MenuUpdateProtocolHandler newInstance(Object... args) {
        // The arguments are ignored, and the handler is built without a protocol.
        return new MenuUpdateProtocolHandler();
    }
}
