/*
 * Creates WhatsAppPayResponseProtocolHandler instances. Both overloads build a fresh handler
 * through its no-argument constructor, so the caller's inputs are not used.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.WhatsAppPayResponseProtocolHandler;

public class WhatsAppPayResponseProtocolHandlerFactory implements ProtocolHandlerFactory {

    @Override
    public WhatsAppPayResponseProtocolHandler newInstance(Object... objects) {
        // The objects array is ignored, and each call returns a new handler.
        return new WhatsAppPayResponseProtocolHandler<>();
    }

    @Override
    public WhatsAppPayResponseProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // Neither the context nor the protocol is forwarded to the handler.
        return new WhatsAppPayResponseProtocolHandler<>();
    }
}
