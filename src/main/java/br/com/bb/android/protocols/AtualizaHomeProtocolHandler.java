package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.util.MenuConstants;

import java.util.Map;

import session2.ProtocolRequest;

/**
 * Marca a Home como alterada, para que ela seja recarregada quando voltar a ser exibida. A ação
 * não tem callback.
 */
public class AtualizaHomeProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A> {

    public AtualizaHomeProtocolHandler(final BBProtocol protocol) {
    }

    public AtualizaHomeProtocolHandler(final Object... args) {
    }

    @Override
    public void handle(Context context, ActionCallback<T, A> actionCallback, String action,
            Map<String, String> urlParameters, ProtocolRequest protocolRequest) {
        context.getSharedPreferences(MenuConstants.BOOKMARKED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(MenuConstants.HOME_STATE_CHANGED, true).apply();
    }
}
