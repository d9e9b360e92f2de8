package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

/**
 * The callback is never invoked, so callers waiting on actionDone get no result.
 */
public class SendWidgetProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A> {

    /**
     * Método que lida com a ação a ser realizada pelo handler do protocolo. Não faz nada.
     *
     * @param context              Contexto.
     */
    @Override
    public void handle(Context context, ActionCallback<T, A> callback, String protocol, Map<String, String> additionalParameters, ProtocolRequest protocolRequest) {
    }
}
