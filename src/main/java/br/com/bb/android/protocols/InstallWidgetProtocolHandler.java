/*
 * Meets the protocol handler contract with a handle body that takes no action, so the context,
 * callback and parameters are ignored.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

public class InstallWidgetProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A> {

    @Override
    public void handle(final Context context, ActionCallback<T, A> actionCallback, String s, Map<String, String> map,
                       ProtocolRequest session) {
    }
}
