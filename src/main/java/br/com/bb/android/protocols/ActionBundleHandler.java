package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.reactnative.nativemodules.BBRNEventEmitter;

import java.util.Map;

import session2.ProtocolRequest;

/**
 * Entrega uma ação ao bundle React Native em execução: o evento "actionBundle" é emitido pelo
 * {@link BBRNEventEmitter} com a ação em "action" e cada parâmetro da ação como um campo.
 */
public class ActionBundleHandler<A extends Activity> implements ProtocolHandler<Void, A> {

    public static final String EVENT_ACTION_BUNDLE = "actionBundle";

    private final BBProtocol mProtocol;

    public ActionBundleHandler() {
        mProtocol = null;
    }

    public ActionBundleHandler(final BBProtocol protocol) {
        mProtocol = protocol;
    }

    @Override
    public void handle(Context context, ActionCallback<Void, A> actionCallback, String action,
            Map<String, String> urlParameters, ProtocolRequest protocolRequest) {
        Intent intent = new Intent(BBRNEventEmitter.NAME);
        intent.putExtra(BBRNEventEmitter.EVENT_NAME, EVENT_ACTION_BUNDLE);
        if (mProtocol != null && mProtocol.getParameters() != null) {
            for (Map.Entry<String, String> entry : mProtocol.getParameters().entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if (urlParameters != null) {
            for (Map.Entry<String, String> entry : urlParameters.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra("action", action);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);

        if (actionCallback != null) {
            actionCallback.actionDone(new GenericAsyncResult<Void>((Void) null));
        }
    }
}
