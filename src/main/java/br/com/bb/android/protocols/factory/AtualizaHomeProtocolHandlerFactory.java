package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.AtualizaHomeProtocolHandler;

/**
 * Protocol Handler Factory for AtualizaHome
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class AtualizaHomeProtocolHandlerFactory implements ProtocolHandlerFactory {

    /**
     * Instantiate a new {@link AtualizaHomeProtocolHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link AtualizaHomeProtocolHandler}
     */
    @Override
    public AtualizaHomeProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // The context is not used. Only the parsed protocol reaches the handler.
        return new AtualizaHomeProtocolHandler(protocol);
    }

    /**
     * Instantiate a new {@link AtualizaHomeProtocolHandler}
     * @param args arguments
     * @return a new instance of {@link AtualizaHomeProtocolHandler}
     */
    @Override
    public AtualizaHomeProtocolHandler newInstance(final Object... args) {
        // Unlike most factories here, the raw varargs are forwarded unchanged to the handler
        // constructor.
        return new AtualizaHomeProtocolHandler(args);
    }

}
