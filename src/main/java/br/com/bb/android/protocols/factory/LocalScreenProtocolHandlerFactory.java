package br.com.bb.android.protocols.factory;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.LocalScreenProtocolHandler;

/**
 * Protocol Handler Factory responsible for {@link LocalScreenProtocolHandler}
 *
 * @param <A> activity class
 */
public class LocalScreenProtocolHandlerFactory<A extends Activity> implements ProtocolHandlerFactory {

	/**
	 * Instantiate a new {@link LocalScreenProtocolHandler}
	 * @param context activity context
	 * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
	 * @return a new instance of {@link LocalScreenProtocolHandler}
	 */
    @Override
    public LocalScreenProtocolHandler<A> newInstance(final Context context, final BBProtocol protocol) {
        // A raw-type construction. Both the context and the protocol are ignored, so the type
        // parameter A has no effect at runtime.
        return new LocalScreenProtocolHandler();
    }

    /**
     * Not supported for {@link LocalScreenProtocolHandler}
     * @param args arguments
     * @return always null
     */
    @Override
    public LocalScreenProtocolHandler<A> newInstance(final Object... args) {
        // This always returns null. The varargs path builds no handler.
        return null;
    }

}
