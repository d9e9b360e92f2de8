/*
 * Provides a protocol handler whose handle method does nothing: it ignores the context, callback,
 * protocol, parameters and request, and never calls the callback.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

public class SendAppToContainerProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A> {

    @Override
    public void handle(final Context context, final ActionCallback<T, A> callback, final String protocol, final Map<String, String> additionalParameters, ProtocolRequest protocolRequest) {
    }
}
