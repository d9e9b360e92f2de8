package br.com.bb.android.protocols.factory;

import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.protocols.ActionBundleHandler;

/**
 * Protocol Handler Factory for ActionBundle
 * @see ProtocolHandlerFactory{@link ProtocolHandlerFactory}
 *
 */
public class ActionBundleHandlerFactory implements ProtocolHandlerFactory {


    /**
     * A public no-argument constructor, so the factory can be created without any state.
     */
    public ActionBundleHandlerFactory() {
    }


    /**
     * Instantiate a new {@link ActionBundleHandler}
     * @param context activity context
     * @param protocol parsed {@link br.com.bb.android.api.parser.BBProtocol}
     * @return a new instance of {@link ActionBundleHandler}
     */
    @Override
    public ActionBundleHandler newInstance(final Context context, final BBProtocol protocol) {
        // Only this overload passes the parsed protocol to the handler. The context is not used.
        return new ActionBundleHandler(protocol);
    }

    /**
     * Instantiate a new {@link ActionBundleHandler}
     * @param args arguments
     * @return a new instance of {@link ActionBundleHandler}
     */
    @Override
    public ActionBundleHandler newInstance(final Object... args) {
        // The arguments are ignored, and the handler is built with no protocol.
        return new ActionBundleHandler();
    }
}
