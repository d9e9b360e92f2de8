/*
 * Both overloads create a fresh ServiceProtocolHandler through its no-argument constructor. The
 * result is the same kind of handler whether the caller passes a context and protocol or varargs.
 */
package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.ServiceProtocolHandler;

/**
 * Esta classe permite instanciar objetos de {@link ServiceProtocolHandler}
 */
public class ServiceProtocolHandlerFactory implements ProtocolHandlerFactory {

    @Override
    public ServiceProtocolHandler newInstance(Object... args) {
        return new ServiceProtocolHandler<>();
    }

    @Override
    public ServiceProtocolHandler newInstance(final Context context, final BBProtocol protocol) {
        // Neither the context nor the protocol is forwarded to the handler.
        return new ServiceProtocolHandler<>();
    }

}
