/*
 * Neither ProtocolHandlerFactory overload here creates a CopyFromClipboardProtocolHandler. Both
 * return null whatever context, protocol or arguments they are given.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.CopyFromClipboardProtocolHandler;

/**
 * Protocol Handler Factory for CopyData From Clipboard Protocol
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class CopyFromClipboardProtocolHandlerFactory implements ProtocolHandlerFactory {


    public CopyFromClipboardProtocolHandlerFactory() {

    }

    /**
     * The activity context and parsed protocol are ignored, so a caller must treat the null result
     * as no handler being available.
     */
    @Override
    public CopyFromClipboardProtocolHandler newInstance(final Context activityContext, final BBProtocol protocol) {
        return null;
    }

    @Override
    public CopyFromClipboardProtocolHandler newInstance(final Object... arguments) {
        return null;
    }
}
