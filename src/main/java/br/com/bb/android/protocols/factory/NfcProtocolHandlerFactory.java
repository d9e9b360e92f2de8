package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.NfcProtocolHandler;

/**
 * Protocol Handler Factory responsible for NFC
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class NfcProtocolHandlerFactory implements ProtocolHandlerFactory {
    /**
     * Not supported for {@link NfcProtocolHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return always null
     */
    @Override
    public NfcProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // This returns null even when a protocol is given.
        return null;
    }

    /**
     * Not supported for {@link NfcProtocolHandler}
     * @param args arguments
     * @return always null
     */
    @Override
    public NfcProtocolHandler newInstance(final Object... args) {
        // This always returns null.
        return null;
    }
}
