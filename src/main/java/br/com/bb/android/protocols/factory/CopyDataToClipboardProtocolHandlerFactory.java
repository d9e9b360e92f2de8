/*
 * Supplies CopyDataToClipboardProtocolHandler objects through the ProtocolHandlerFactory contract.
 * Only the overload taking a parsed BBProtocol builds one, passing that protocol into the
 * handler's constructor.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.CopyDataToClipboardProtocolHandler;

/**
 * Protocol Handler Factory for CopyDataToClipboard Protocol
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class CopyDataToClipboardProtocolHandlerFactory implements ProtocolHandlerFactory {


    public CopyDataToClipboardProtocolHandlerFactory() {
    }

    @Override
    public CopyDataToClipboardProtocolHandler newInstance(final Context activityContext, final BBProtocol protocol) {
        return new CopyDataToClipboardProtocolHandler(protocol);
    }

    /**
     * This overload returns null for any arguments, so a caller reaching it gets no handler and
     * must check for null first.
     */
    @Override
    public CopyDataToClipboardProtocolHandler newInstance(final Object... arguments) {
        return null;
    }
}
