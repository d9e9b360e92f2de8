/*
 * Builds a new LogoutProtocolHandler on every call. Both methods ignore their arguments, because
 * the handler takes no protocol data or context.
 */
package br.com.bb.android.protocols;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;

public class LogoutProtocolFactory implements ProtocolHandlerFactory {

    @Override
    public LogoutProtocolHandler newInstance(final Object... params) {
        return new LogoutProtocolHandler();
    }

    @Override
    public LogoutProtocolHandler newInstance(final Context applicationContext, final BBProtocol protocol) {
        return new LogoutProtocolHandler();
    }
}
