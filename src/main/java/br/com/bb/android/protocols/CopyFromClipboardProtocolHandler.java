/*
 * Accepts the protocol and does nothing. handle has an empty body, reads no clipboard data and
 * never notifies the callback.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

public class CopyFromClipboardProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A> {
    @Override
    public void handle(Context context, ActionCallback<T, A> actionCallback, String protocolString, Map<String, String> parameters, ProtocolRequest protocolRequest) {
    }
}
